/*
 * Static helpers that send requests to the shop gateway and hand each outcome to callbacks
 * supplied by the caller. Each URL is the host from AppConfig followed by a path read from a
 * string resource. The request goes through THHttpPlatFormRequest with an anonymous response
 * handler that maps success or failure onto the callbacks. Dispatching posts the employees and the
 * order id and reports only true or false, and the order list posts the caller's JSON. The notice
 * query is a GET. No state is shared between calls.
 */
package com.dortemex.android.business.order.repository;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.EmployeeListInfoModel;
import com.dortemex.android.business.order.model.MktShopOrderResponseModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

/**
 * 订单相关调度
 */
public class OrderDispatchRepository {

    /**
     * 派单
     *
     * @param currentActivity 当前界面
     * @param employeeList    派单的员工
     * @param orderId         派单的单号
     * @param oneResultCallback 回调
     */
    public static void dispatchToOrder(final Activity currentActivity, String employeeList, String orderId, final IDispatchOneResultCallback<Boolean> oneResultCallback) {
        // employeeList arrives as JSON array text and is parsed into models, so the posted body
        // holds a nested array under "employeeList" rather than a quoted string.
        List<EmployeeListInfoModel> employeeListInfoModelList = JSON.parseArray(employeeList, EmployeeListInfoModel.class);
        JSONObject parame = new JSONObject();
        parame.put("employeeList", employeeListInfoModelList);
        parame.put("orderId", orderId);
        // Example: a host value followed by the resource path gives one absolute URL for the POST.
        String url = AppConfig.getShopGateWayHost() +
                currentActivity.getResources().getString(R.string.welcome_dispatch_to_order_v2);
            THHttpPlatFormRequest.builder(currentActivity, url) .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, @Nullable String errorMsg, @Nullable String requestId) {
                // The callback is invoked without a null check, so callers must always pass one.
                // It fires before the toast, and the toast shows errorMsg, which may be null.
                oneResultCallback.callback(false);
                ToastUtil2.getInstance().showCenterToast(currentActivity, errorMsg);

            }

            @Override
            public void success(@Nullable String s) {
                // The response body is ignored; the caller only learns that the dispatch
                // succeeded.
                oneResultCallback.callback(true);

            }
        }).build().postBody(parame);
    }

    /**
     * 最新的订单列表
     *
     * @param currentActivity       当前的activity
     * @param mDefaultBridgeRequest 请求参数
     * @param oneResultCallback     回调函数
     */
    public static void getOrderNewList(final Activity currentActivity, JSONObject mDefaultBridgeRequest, final IDispatchOneResultCallback<MktShopOrderResponseModel> oneResultCallback, IDispatchTwoResultCallback<Integer, String> failedCollback) {
              // The path is resolved through the application's resources rather than the
              // activity's.
              String url = AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.Order_API_GetPagedShopOrderList_New);
            THHttpPlatFormRequest.builder(currentActivity, url) .response(new THHttpPlatFormResponse<MktShopOrderResponseModel>() {
            @Override
            public void success(@Nullable MktShopOrderResponseModel deliveryOrderShortModels) {
                // Both callbacks are optional here, unlike in dispatchToOrder.
                if (oneResultCallback != null) {
                    // The caller receives the model even when it is null; the tracking check below
                    // runs only after that.
                    oneResultCallback.callback(deliveryOrderShortModels);
                }
                // When ObjectUtil.checkNull is true for the model, a data-missing event with this
                // URL is recorded once. This happens only if an ITrackUsabilityDispatch service is
                // registered, and the caller's flow is not changed.
                if (ObjectUtil.checkNull(deliveryOrderShortModels)) {
                    ITrackUsabilityDispatch iTrackUsabilityDispatch = THServiceManager.get(ITrackUsabilityDispatch.class);
                    if (iTrackUsabilityDispatch != null) {
                        //不影响使用，只记录单次埋点
                        iTrackUsabilityDispatch.trackDataMissing(url, "订单列表数据缺失");
                    }
                }
            }

            @Override
            public void failed(int errorCode, @Nullable String errorMsg, @Nullable String requestId) {
                // Failures pass the raw error code and message through; no toast is shown, unlike
                // dispatchToOrder.
                if (failedCollback != null) {
                    failedCollback.callback(errorCode, errorMsg);
                }
            }
        }).build().postBody(mDefaultBridgeRequest);
    }


    /**
     * 查询 NewFance 提示
     * @param currentActivity 当前界面
     * @param resultCallBack 回调
     */
    public static void newFanceNotice(final Activity currentActivity, final IDispatchTwoResultCallback<Boolean, String> resultCallBack){
        // The request is bound to the application's top activity; the currentActivity argument is
        // not read. It is a GET with no body.
        THHttpPlatFormRequest.builder(BaseApplication.getInstance().getTopActivity(), AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.Order_API_Show_NewFance_Notice_Textview))
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            @SuppressLint("WrongConstant")
            public void failed(int httpCode, @Nullable String message, @Nullable String s1) {

                if (resultCallBack != null) {
                    // On failure the String slot carries the error message.
                    resultCallBack.callback(false, message);
                }

            }

            @Override
            @SuppressLint("WrongConstant")
            public void success(@Nullable String message) {

                if (resultCallBack != null) {
                    // On success the same String slot carries the response body, so the Boolean
                    // tells the caller how to read it.
                    resultCallBack.callback(true, message);

                }
            }
        }).build().get();

    }
}
