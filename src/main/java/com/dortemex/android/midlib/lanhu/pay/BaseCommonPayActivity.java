/*
 * Prepares checkout for one or more orders and hands it off to a web cashier. Subclasses fill the
 * public fields (order numbers and ids, order type, payer, QiPeiLong flag) before calling
 * queryBatchCanPay for batch orders or getCashierToken directly. getCashierToken posts the order
 * ids to the pay-token endpoint and, when the reply has a usable URL, opens H5PaymentActivity with
 * a bundle built from the same fields. queryBatchCanPay first asks the server whether a batch
 * order is already paid, opens the result page if so, and otherwise falls back to getCashierToken.
 * The finishPay receiver closes the pay dialog and the screen when an "orderFinishPaid" broadcast
 * arrives.
 */
package com.dortemex.android.midlib.lanhu.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.business.order.widgets.PayTypeDialog;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import java.util.ArrayList;

public abstract class BaseCommonPayActivity extends BaseV2Activity {

    public String originOrderNo;
    public String orderType;
    public String payer;
    public PayTypeDialog payDialog;
    public Intent intent;
    public boolean isQPl = false;

    public ArrayList<String> orderNoList, orderIdList;

    /**
     * Picks the payment type from orderType and payer: "Batch" gives SETTLEMENT, "UAuth" gives
     * OFFBOOKPAY, and any other type gives PAY when payer is "user" and DAIFU otherwise.
     */
    public void getCashierToken() {
        String paymentType = "";
        // 判断是批量订单还是单个订单跳转对应的类型参数
        if ("Batch".equals(orderType)) {
            paymentType = "SETTLEMENT";
        } else if ("UAuth".equals(orderType)) {
            // This rewrite stays in the field, so both the request and the bundle later passed to
            // the cashier carry "Normal" rather than "UAuth".
            orderType = "Normal";
            paymentType = "OFFBOOKPAY";
        } else {
            paymentType = "user".equals(payer) ? "PAY" : "DAIFU";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OrderIdList", orderIdList);
        jsonObject.put("UserId", "00000000-0000-0000-0000-000000000000");
        jsonObject.put("TerminalType", "Android");
        jsonObject.put("ReturnUrl", "shop://shop.example/H5PayResult");
        jsonObject.put("ProductShowUrl", "");
        jsonObject.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        jsonObject.put("Operator", AppConfig.operatorName);
        // For QiPeiLong orders the request sends only the channel and leaves out OrderType and
        // PaymentType.
        if (isQPl) {
            jsonObject.put("Channel", "QiPeiLong");
        } else {
            jsonObject.put("OrderType", orderType);
            jsonObject.put("PaymentType", paymentType);
        }

        doPostJsonRequest(getApi(ApiUrlProvider.getNewShopBaseUrl(), R.string.API_PayAuthTokenV3), "", jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                String data = response.getJsonObject().optString("Url");
                // The server may return the literal text "null" as well as an empty string, and
                // both count as failure, so the user is asked to retry instead of opening the
                // cashier.
                if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                    AppLog.i(originOrderNo + " 开始调用收银台支付 ");

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("orderList", orderNoList);
                    bundle.putStringArrayList("orderIdList", orderIdList);
                    bundle.putString("orderNo", originOrderNo);
                    // The amount the cashier receives is the server's SumMoney, not a value
                    // computed from local order data.
                    bundle.putString("amount", response.getJsonObject().optString("SumMoney"));
                    bundle.putString("payer", payer);
                    bundle.putString("orderType", orderType);
                    bundle.putBoolean("isQPL", isQPl);
                    H5PaymentActivity.goPay(BaseCommonPayActivity.this, false, bundle, data);
                } else {
                    showToast("请重试");
                }
            }

            @Override
            public void failed(int code, String msg) {
                showMsgDialog("提示", msg);
            }
        });
    }


    /**
     * Acts only when orderType is "Batch" and does nothing for any other type.
     */
    public void queryBatchCanPay() {
        if (TextUtils.equals("Batch", orderType)) {
            // 先调用查询接口判断该批量订单是否已经支付完成
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OrderNo", originOrderNo);
            jsonObject.put("OrderType", orderType);
            doPostJsonRequest(getApi(ApiUrlProvider.getNewShopBaseUrl(), R.string.API_QueryTuhuPayTradeStatusV3), "postData", jsonObject, true, false, new ResponseCallback() {
                @Override
                public void success(ApiResponse response) {
                    H5PayResult h5PayResult = JSONObject.parseObject(response.getStringValue(), H5PayResult.class);
                    // If the batch is already paid, the stored intent is started, the result page
                    // is opened and this screen is finished, so no second payment is attempted;
                    // otherwise a cashier token is requested.
                    if (h5PayResult.getIsPaySuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", originOrderNo);
                        bundle.putSerializable("orderList", orderNoList);
                        bundle.putSerializable("orderIdList", orderIdList);
                        bundle.putString("orderType", orderType);
                        startActivity(intent);
                        Router.goActivityByRouterWithBundle("/order/pay/result", bundle);
                        finish();
                    } else {
                        //该批量订单未支付可继续调用支付，调用收银台token通用接口
                        getCashierToken();
                    }
                }

                @Override
                public void failed(int code, String msg) {
                    showMsgDialog("提示", msg);
                }
            });
        }
    }


    public BroadcastReceiver finishPay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("orderFinishPaid".equals(action)) {
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                finishTransparent();
            }
        }
    };
}
