/*
 * Starts payment for a set of orders in two network steps and then hands off to a cashier. QPLPay
 * stores the order ids and posts them to a launch-check endpoint. A result status of 1 calls
 * onPayAllowed, which sets orderType, orderNoList and isQPl and then calls getCashierToken.
 * getCashierToken posts the same stored ids to a token endpoint and, given a usable url, bundles
 * the shared fields and opens the cashier through IBusinessPurchaseService. The public fields are
 * the state these steps share, so QPLPay must set them before getCashierToken reads them.
 */
package com.dortemex.android.business.purchase.qpl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.dialog.PayTypeDialog;
import com.dortemex.android.business.purchase.qpl.model.OrderReturnMessageModel;
import com.dortemex.android.business.purchase.qpl.model.QPLTradeInfoModel;
import com.dortemex.android.business.purchase.qpl.model.QplPayAuthTokenModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public abstract class BaseQPLPayActivity extends BaseListActivity{
    public Intent intent;
    public ArrayList<String> orderNoList;
    public ArrayList<String> orderIdList;
    public PayTypeDialog payDialog;
    public String payer;
    public String orderType;
    public boolean isQPl =false;//是否是快配龙的订单，否则就是普通订单

    @Override
    public void onRetryRequest() {

    }

    /**
     * 快配龙订单发起支付
     *
     * @param orderList 订单id列表
     */
    public void QPLPay(ArrayList<String> orderList) {
        // The ids are kept in the field because getCashierToken later reads them from here rather
        // than taking them as an argument.
        this.orderIdList = orderList;
        JSONObject param = new JSONObject();
        param.put("orders", orderIdList);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                this.getResources().getString(R.string.API_QPL_Launch_Trade_Info))
                .response(new THHttpPlatFormResponse<QPLTradeInfoModel>() {
                    @Override
                    public void success(QPLTradeInfoModel result) {


                        // A null result ends here without any toast or dialog.
                        if (result != null) {
                            // resultStatus  订单状态	1：发起支付允许继续退出收银台；2：发起支付不允许继续
                            switch (result.getResultStatus()) {
                                case 1:
                                    //返回成功，允许用户继续支付
                                    onPayAllowed(BaseQPLPayActivity.this);
                                    break;
                                case 2:
                                    //返回不成功，弹框提示
                                    // returnMessageArrList 校验不通过的错误信息
                                    String msg = "";
                                    List<OrderReturnMessageModel> msgList = result.getReturnMessageArrList();
                                    if (ObjectUtil.checkNotNull(msgList)) {
                                        for (int i = 0; i < msgList.size(); i++) {
                                            // Builds one line per failed order, each ending in a
                                            // newline. For example, orders A1 with message x and
                                            // B2 with message y give A1:x then B2:y. A null list
                                            // leaves the message empty.
                                            msg = msg
                                                    + msgList.get(i).getOrderNo() + ":"
                                                    + msgList.get(i).getReturnMessage() + "\n";
                                        }
                                    }
                                    BaseQPLPayActivity.this.showMsgDialog("提示", msg);
                                    break;
                                // Any status other than 1 or 2 only shows a retry toast.
                                default:
                                    showToast("支付异常，请重试");
                                    break;
                            }

                        }
                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        BaseQPLPayActivity.this.showToast(msg);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(param, true));

    }

    /**
     * 获取快配龙支付授权返回的收银台url，并跳转收银台支付
     */
    public  void getCashierToken() {
        JSONObject param = new JSONObject();
        param.put("orders", orderIdList);
        param.put("terminalType", "Android");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                this.getResources().getString(R.string.API_QPL_Pay_Token))
                .response(new THHttpPlatFormResponse<QplPayAuthTokenModel>() {
                    @Override
                    public void success(QplPayAuthTokenModel result) {
                        String url = null;
                        String amount = null;
                        if (result != null) {
                            url = result.getUrl();
                            amount = result.getSumMoney();
                        }
                        // A missing amount is passed on as an empty string rather than null.
                        amount = amount == null ? "" : amount;
                        // An empty url, or the literal text null, stops the handoff and asks the
                        // user to retry.
                        if (TextUtils.isEmpty(url) || "null".equals(url)) {
                            BaseQPLPayActivity.this.showToast("请重试");
                            return;
                        }
                        Logger2.i(orderIdList + " 开始调用收银台支付 ");
                        // 发起收银台支付
                        Bundle bundle = new Bundle();
                        // After startNormalPay, orderNoList is the same list as orderIdList, so
                        // both keys carry the same ids.
                        bundle.putStringArrayList("orderList", orderNoList);
                        bundle.putStringArrayList("orderIdList", orderIdList);
                        bundle.putString("amount", amount);
                        bundle.putString("payer", payer);
                        bundle.putString("orderType", orderType);
                        bundle.putBoolean("isQPL", isQPl);
                        // The cashier opens the url from the token response, and the bundle
                        // carries the order and payer context along with it.
                        THServiceManager.get(IBusinessPurchaseService.class).goCashier(BaseQPLPayActivity.this, false, bundle, url);

                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        BaseQPLPayActivity.this.showMsgDialog("提示", msg);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(param, true));
    }

     /**
      * This package-visible entry point reaches the private startNormalPay for any caller holding
      * an activity reference.
      */
     static void onPayAllowed(BaseQPLPayActivity activity) {
        activity.startNormalPay();
    }

    private void startNormalPay(){
        try {
            // Marks the orders as normal-type, reuses the id list as the order number list and
            // sets the QPL flag before the token request reads these fields.
            orderType = "Normal";
            orderNoList = orderIdList;
            isQPl = true;
            getCashierToken();

        }catch (Exception e){
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

    }

}
