/*
 * Shared base for screens that send one or more orders to the cashier page. The public fields
 * describe the orders and the payer, and each request reads them when it is built, so they must be
 * set before any call. CheckDataBeforePaySwitch picks a gateway endpoint or an older one. Both
 * derive a payment type, post the order ids and, given a usable cashier link, pass a bundle of the
 * same fields to goCashier. The two batch queries first ask whether a Batch order is already paid:
 * if it is, they open the result page; if not, they fall back to CheckDataBeforePaySwitch.
 */
package com.dortemex.android.business.order.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.pay.model.H5PayResult;
import com.dortemex.android.business.order.widgets.PayTypeDialog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;

import logging.Logger2;

import org.json.JSONException;

/**
 * 不同集团收银台跳转共享Activity
 */

public abstract class BaseCommonPayActivity extends TuhuShopBaseActivity {
    /**
     * Only the gateway path copies this into the cashier bundle; the older path leaves it out.
     */
    public String recId;

    /**
     * 付款人 user 表示 用户自己
     */
    public String payer;

    /**
     * 跳转意图
     */
    public Intent intent;

    /**
     * 原始单号
     */
    public String originOrderNo;



    /**
     * 用于批量订单切换使用
     */
    public ArrayList<String> orderNoList;

    /**
     * 此处的订单id因为是批量切换订单id而使用
     */
    public ArrayList<String> orderIdList;

    /**
     * Dismissed by finishPay only when it is non-null and showing.
     */
    public PayTypeDialog payDialog;

    /**
     * 订单类型 （Normal/UAuth/Batch）
     */
    public String orderType;

    /**
     * 是否为汽配龙
     */
    public boolean isQPl = false;

    /**
     * 查询安装状态后未安装的订单
     */
    public ArrayList<String> unInstallOrderList;

    /**
     * Every branch of each token request assigns it, so no earlier request's value carries over;
     * it is left out of the body when isQPl is set.
     */
    private String paymentType;

    /**
     * 收银台支付跳转
     */
    public void CheckDataBeforePaySwitch() {
        // Only "Normal" uses the gateway endpoint. getCashierToken sends UAuth as Normal but keeps
        // the field as UAuth, so a later call goes to getCashierToken again.
        if (TextUtils.equals(orderType, "Normal")) {
            // Reached only for Normal, so the UAuth and Batch branches in getCashierTokenNew never
            // fire from here and the type depends on payer alone.
            getCashierTokenNew();
        } else {
            // Batch, UAuth, null and any other type land here; for example, a Batch order with
            // payer "user" still gets SETTLEMENT, because Batch is tested before payer.
            getCashierToken();
        }
    }

    /**
     * 获取收银台token收银台url 跳转收银台
     */
    public void getCashierToken() {
        // A local copy, so the orderType field stays untouched, unlike in getCashierTokenNew; for
        // example, UAuth gives Normal here and Batch stays Batch.
        final String requestOrderType = "UAuth".equals(orderType) ? "Normal" : orderType;
        //  聚合订单直接默认支付类型为集体支付
        if ("Batch".equals(orderType)) {
            paymentType = "SETTLEMENT";
        } else if ("UAuth".equals(orderType)) { // 授权订单 付款类型为OFFBOOKPAY 订单类型为Normal
            // The request and the cashier bundle carry "Normal"; the field keeps "UAuth".
            paymentType = "OFFBOOKPAY";
        } else if ("user".equals(payer)) { // 用户自己支付
            // payer is compared case-sensitively; null or any other value falls through to DAIFU.
            paymentType = "PAY";
        } else {
            paymentType = "DAIFU";
        }
        JSONObject json = new JSONObject();
        json.put("OrderIdList", orderIdList);
        json.put("UserId", "00000000-0000-0000-0000-000000000000");
        json.put("TerminalType", "Android");
        json.put("ReturnUrl", "shop://shop.example/H5PayResult");
        json.put("ProductShowUrl", "");
        // ShopId is omitted when the order service is not registered, and the request is still
        // sent.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            json.put("ShopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        json.put("Operator", AppConfig.cachedChannelId);
        // With isQPl set, Channel replaces OrderType and PaymentType, so the payment type chosen
        // above is not sent.
        if (isQPl) {
            json.put("Channel", "QiPeiLong");
        } else {
            json.put("OrderType", requestOrderType);
            json.put("PaymentType", paymentType);
        }
        JSONObject requestJson = THHttpRequestParamsExpansionHelper.getExpandedParams(json, true);
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_PayAuthTokenV3))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int tag, String message, String errorMessage) {

                        // A server failure shows its message in a dialog; no retry is attempted.
                        showMsgDialog("提示", message);
                    }

                    @Override
                    public void success(String responseBean) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(responseBean);
                            // optString returns an empty string for a missing key and the text
                            // null for an explicit JSON null, which is why both are checked below.
                            String responsePayUrl = object.optString("Url");

                            String money = object.optString("SumMoney");

                            if (TextUtils.isEmpty(responsePayUrl) || "null".equals(responsePayUrl)) {
                                showToast("请重试");
                            } else {
                                Logger2.i(originOrderNo + " 开始调用收银台支付 ");
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("orderList", orderNoList);
                                bundle.putStringArrayList("orderIdList", orderIdList);
                                bundle.putString("orderNo", originOrderNo);
                                bundle.putString("amount", money);
                                bundle.putString("payer", payer);
                                // Uses the mapped type, so the cashier sees Normal for a UAuth
                                // order.
                                bundle.putString("orderType", requestOrderType);
                                bundle.putBoolean("isQPL", isQPl);

                                THServiceManager.get(IBusinessOrderService.class).goCashier(BaseCommonPayActivity.this, false, bundle, responsePayUrl);
                            }
                        } catch (JSONException e) {
                            // A malformed response is logged, and reported to usability tracking
                            // if that service exists; the user gets no message.
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,  "");
                            }
                        }
                    }
                }).build().postBody(requestJson);
    }

    /**
     * Gateway version of getCashierToken: it uses camelCase keys and a fixed paySource, and posts
     * the body without getExpandedParams.
     */
    public void getCashierTokenNew() {
        //  聚合订单直接默认支付类型为集体支付
        if ("Batch".equals(orderType)) {
            paymentType = "SETTLEMENT";
        } else if ("UAuth".equals(orderType)) { // 授权订单 付款类型为OFFBOOKPAY 订单类型为Normal
            // Unlike the older path, this rewrites the field itself, so after a direct call with
            // UAuth the screen's orderType stays Normal and later calls route to this method.
            orderType = "Normal";
            paymentType = "OFFBOOKPAY";
        } else if ("user".equals(payer)) { // 用户自己支付
            paymentType = "PAY";
        } else {
            paymentType = "DAIFU";
        }
        JSONObject json = new JSONObject();
        json.put("orderIds", orderIdList);
        json.put("userId", "00000000-0000-0000-0000-000000000000");
        json.put("terminalType", "Android");
        json.put("returnUrl", "shop://shop.example/H5PayResult");
        json.put("paySource", "lanHu");
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            json.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        json.put("operator", AppConfig.cachedChannelId);
        if (isQPl) {
            // Channel keeps its capitalised key here while the other keys are camelCase.
            json.put("Channel", "QiPeiLong");
        } else {
            json.put("orderType", orderType);
            json.put("paymentType", paymentType);
        }

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_OrderReadGetPayToken))
            .response(new THHttpPlatFormResponse<String>() {
                @Override
                public void failed(int tag, String message, String errorMessage) {

                    showMsgDialog("提示", message);
                }

                @Override
                public void success(String responseBean) {
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(responseBean);
                        // This endpoint answers with cashierUrl and sumMoney instead of the older
                        // Url and SumMoney keys.
                        String responsePayUrl = object.optString("cashierUrl");

                        String money = object.optString("sumMoney");

                        if (TextUtils.isEmpty(responsePayUrl) || "null".equals(responsePayUrl)) {
                            showToast("请重试");
                        } else {
                            Logger2.i(originOrderNo + " 开始调用收银台支付 ");
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("orderList", orderNoList);
                            bundle.putStringArrayList("orderIdList", orderIdList);
                            bundle.putString("orderNo", originOrderNo);
                            bundle.putString("recId", recId);
                            bundle.putString("amount", money);
                            bundle.putString("payer", payer);
                            bundle.putString("orderType", orderType);
                            bundle.putBoolean("isQPL", isQPl);
                            // Only this path forwards recId and the uninstalled-order list to the
                            // cashier.
                            bundle.putStringArrayList("unInstallOrderList", unInstallOrderList);

                            THServiceManager.get(IBusinessOrderService.class).goCashier(BaseCommonPayActivity.this, false, bundle, responsePayUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,  "");
                        }
                    }
                }
            }).build().postBody(json);
    }

    /**
     * 支付完成广播 关闭支付弹窗并结束页面
     */
    public BroadcastReceiver finishPay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any other broadcast action reaching this receiver is ignored; on this action the
            // dialog closes first, then the screen.
            if ("orderFinishPaid".equals(intent.getAction())) {
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                finishTransparent();
            }
        }

    };

    /**
     * Only a Batch order is queried; any other type returns without a request, and a failed
     * request is dropped with no message.
     */
    public void queryBatchCanPay() {

        if (TextUtils.equals("Batch", orderType)) {
            JSONObject object = new JSONObject();
            object.put("OrderNo", originOrderNo);
            object.put("OrderType", orderType);
            JSONObject post = THHttpRequestParamsExpansionHelper.getExpandedParams(object, true);
            THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_QueryTuhuPayTradeStatusV3))
                    .response(new THHttpPlatFormResponse<H5PayResult>() {
                        @Override
                        public void failed(int tag, String message, String errorMessage) {

                        }

                        @Override
                        public void success(H5PayResult data) {

                            // A null result does nothing: it opens neither the result page nor the
                            // cashier.
                            if (data != null) {
                                // Paid: launch the stored intent, open the pay result page, then
                                // close this screen, in that order.
                                if (data.getIsPaySuccess()) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderNo", originOrderNo);
                                    bundle.putSerializable("orderList",
                                            orderNoList);

                                    bundle.putSerializable("orderIdList", orderIdList);
                                    bundle.putString("orderType", orderType);

                                    startActivity(intent);
                                    if (THServiceManager.get(IBusinessOrderService.class) != null) {
                                        THServiceManager.get(IBusinessOrderService.class).goPayResult(bundle);
                                    }
                                    finish();
                                } else {
                                    // Not yet paid: with orderType still Batch, this goes on to
                                    // getCashierToken.
                                    CheckDataBeforePaySwitch();
                                }
                            }
                        }
                    }).build().postBody(post);

        }

    }

    /**
     * Gateway version of queryBatchCanPay. It keeps the same Batch-only guard and the same
     * handling of the result, but sends the order number with TH removed plus the shop id.
     */
    public void queryBatchCanPayNew() {

        if (TextUtils.equals("Batch", orderType)) {
            JSONObject object = new JSONObject();
            // 去掉单号中的TH
            object.put("orderId", originOrderNo.replace("TH",""));
            if (THServiceManager.get(IBusinessOrderService.class) != null) {
                object.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
            }

            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_QueryOrderTradeInfo))
                .response(new THHttpPlatFormResponse<H5PayResult>() {
                    @Override
                    public void failed(int tag, String message, String errorMessage) {

                    }

                    @Override
                    public void success(H5PayResult data) {

                        if (data != null) {
                            // Same success sequence as queryBatchCanPay: stored intent, result
                            // page, then finish.
                            if (data.getIsPaySuccess()) {

                                Bundle bundle = new Bundle();
                                bundle.putString("orderNo", originOrderNo);
                                bundle.putSerializable("orderList",
                                    orderNoList);

                                bundle.putSerializable("orderIdList", orderIdList);
                                bundle.putString("orderType", orderType);

                                startActivity(intent);
                                if (THServiceManager.get(IBusinessOrderService.class) != null) {
                                    THServiceManager.get(IBusinessOrderService.class).goPayResult(bundle);
                                }
                                finish();
                            } else {
                                // Batch still routes to getCashierToken here, not to the gateway
                                // token request.
                                CheckDataBeforePaySwitch();
                            }
                        }
                    }
                }).build().postBody(object);

        }

    }

}
