/*
 * Drives checkout for a set of orders in two network steps. QPLPay posts the order ids to a
 * trade-info endpoint, and when the server reports resultStatus 1, startNormalPay marks the
 * payment as normal and getCashierToken requests a cashier URL. That URL is handed to the H5
 * payment screen along with the order lists and the amount. The public fields carry state between
 * these steps, so QPLPay must set orderIdList before getCashierToken runs. Status 2 shows
 * per-order messages instead of paying.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.OrderReturnMessageModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.pay.H5PaymentActivity;
import com.dortemex.android.business.purchase.dialog.PayTypeDialog;
import com.dortemex.android.thbase.lanhu.DebugConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQPLPayActivity extends BaseListActivity {
    /**
     * Set by QPLPay and sent as the orders array in both the trade-info request and the cashier
     * request.
     */
    public ArrayList<String> orderIdList;
    public ArrayList<String> orderNoList;
    public String payer;
    public PayTypeDialog payDialog;
    public Intent intent;
    public boolean isQPl = false;
    public String orderType;

    /**
     * 支付流程
     */
    public void QPLPay(ArrayList<String> orderIds) {
        // Stored before the request because getCashierToken later reads this field rather than the
        // method argument.
        this.orderIdList = orderIds;

        JSONObject params = new JSONObject();
        params.put("orders", this.orderIdList);
        doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Launch_Trade_Info),
                "", params, true, false, new DownloadCallback() {


                    @Override
                    public void success(NetResponse response) {
                        // optInt gives 0 when resultStatus is absent, and 0 falls to the default
                        // branch that asks the user to retry.
                        int status = response.getJsonObject().optInt("resultStatus");
                        switch (status) {
                            case 1:
                                //正常支付
                                startNormalPay();
                                break;
                            case 2:
                                //部分返回
                                List<OrderReturnMessageModel> params = JSON.parseArray(response.getJsonObject().optString("returnMessageArrList"), OrderReturnMessageModel.class);
                                // Builds one line per returned order; for example, orders A1 and
                                // B2 with messages x and y produce "A1:x\nB2:y\n".
                                String message = "";
                                for (int i = 0; i < params.size(); i++) {
                                    message += params.get(i).getOrderNo() + ":" + params.get(i).getReturnMessage() + "\n";

                                }
                                showMsgDialog("提示", message);
                                break;
                            default:
                                showToast("支付异常，请重试");

                                break;
                        }
                    }

                    @Override
                    public void failed(int statusCode, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * 开始正常支付
     */
    private void startNormalPay() {
        try {
            orderType = "Normal";
            // The number list is the same list object as the id list, so the payment screen
            // receives the ids under both the orderList and orderIdList keys.
            orderNoList = orderIdList;
            // These three fields are read by getCashierToken's callback when it fills the payment
            // bundle, so they must be set before the call below.
            isQPl = true;
            getCashierToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 访问收银台接口
     */
    public void getCashierToken() {
        JSONObject params = new JSONObject();
        params.put("orders", orderIdList);
        params.put("terminalType", "Android");

        doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Pay_Token),
                "", params, true, false, new DownloadCallback() {


                    @Override
                    public void success(NetResponse response) {
                        String url = response.getJsonObject().optString("url");

                        // Rejects the literal text null as well as an empty URL, and stops before
                        // the payment screen is opened.
                        if (TextUtils.isEmpty(url) || "null".equals(url)) {
                            showToast("请重试");
                            return;
                        }
                        AppLog.i(orderIdList + " 开始调用收银台支付 ");
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("orderList", orderNoList);
                        bundle.putStringArrayList("orderIdList", orderIdList);
                        // The amount is passed on as the server's SumMoney string, without any
                        // parsing or formatting.
                        bundle.putString("amount", response.getJsonObject().optString("SumMoney"));
                        bundle.putString("payer", payer);
                        bundle.putString("orderType", orderType);
                        bundle.putBoolean("isQPL", isQPl);
                        H5PaymentActivity.goPay(BaseQPLPayActivity.this, false, bundle, url);
                    }

                    @Override
                    public void failed(int statusCode, String message) {
                        showMsgDialog("提示", message);
                    }
                });
    }


    /**
     * Left empty, so a retry request from the list base class does nothing on these screens.
     */
    @Override
    public void onRetryRequest() {

    }
}
