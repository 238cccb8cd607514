package com.dortemex.android.business.order.detail;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.transfer.ActionCallback;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

/**
 * Service-code verification and install for Tmall orders, used by other modules through the
 * order dispatch and the welcome service.
 */
public class OrderInstallHelper {

    /**
     * Installs the order with the verified service code. The callback gets true on success and
     * false on failure, after the failure message is shown.
     */
    public static void installTMallOrder(final Activity activity, String orderId, String serviceCode,
                                         String installType, final ActionCallback callback) {
        JSONObject params = new JSONObject();
        IBusinessOrderService orderService = THServiceManager.get(IBusinessOrderService.class);
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        params.put("orderId", orderId);
        params.put("serviceCode", serviceCode);
        params.put("installType", installType);
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.order_tmall_order_install);
        THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, @Nullable String errorMsg, @Nullable String requestId) {
                        ToastUtil2.getInstance().showCenterToast(activity, errorMsg);
                        if (callback != null) {
                            callback.doAction(false);
                        }
                    }

                    @Override
                    public void success(@Nullable String s) {
                        if (callback != null) {
                            callback.doAction(true);
                        }
                    }
                }).build().postBody(params);
    }

    /**
     * Verifies a Tmall service code against the order. A verified code gives true to
     * successCallback; a rejected one gives the message to errorCallback.
     */
    public static void checkVerification(final Activity activity, String orderId, String serviceCode,
                                         final ActionCallback successCallback, final ActionCallback errorCallback) {
        JSONObject params = new JSONObject();
        IBusinessOrderService orderService = THServiceManager.get(IBusinessOrderService.class);
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        params.put("orderId", orderId);
        params.put("serviceCode", serviceCode);
        params.put("source", "Tmall");
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.order_tmall_check_verification);
        THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, @Nullable String errorMsg, @Nullable String requestId) {
                        ToastUtil2.getInstance().showCenterToast(activity, errorMsg);
                        if (errorCallback != null) {
                            errorCallback.doAction(errorMsg);
                        }
                    }

                    @Override
                    public void success(@Nullable String s) {
                        if (successCallback != null) {
                            successCallback.doAction(true);
                        }
                    }
                }).build().postBody(params);
    }
}
