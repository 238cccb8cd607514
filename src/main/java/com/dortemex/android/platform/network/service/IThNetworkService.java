/*
 * Declares what a host supplies to the network layer: extra OkHttp interceptors, the base URL, a
 * log tag and a cancellable loading dialog. It also declares several hooks that record request
 * outcomes, failures and timings. needDefaultTokenInterceptor decides whether a default
 * interceptor is used alongside the ones from customInterceptors.
 */
package com.dortemex.android.platform.network.service;

import android.app.Activity;
import android.app.Dialog;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

import java.util.List;

import okhttp3.Interceptor;

import org.json.JSONObject;

@THServiceInterfaceDeclare
public interface IThNetworkService {

    List<Interceptor> customInterceptors();

    String getBaseUrl();

    String getLogTag();

    Dialog getLoadingDialog(Activity activity, boolean cancelable, OnDialogCancelListener dialogCancelListener);

    void track(String url, JSONObject object);

    /**
     * 上报请求异常信息
     */
    void trackPlatformNetwork(String httpMethod, String url, String status, String message);

    /**
     * 上报请求异常信息
     *
     * @param traceId    prism-trace-id
     */
    void trackPlatformNetwork(String httpMethod, String url, String status, String message, String traceId);

    /**
     * All timing values arrive as separate longs and the interface computes nothing, so callers
     * pass start, end, time and delay already measured.
     */
    void trackPlatformNetworkOperate(String url, String status, long time, long startTime, long endTime, long delay, long code);

    /**
     * 是否需要加默认的拦截器
     * @return true 需要，false 不需要
     */
    boolean needDefaultTokenInterceptor();

    /**
     * 上报请求异常信息(正逆向拦截器使用)
     */
    void trackPlatformNetworkInterceptor(String httpMethod, String url, boolean status, long requestType, long requestValue, long responseValue);

    public String getPrismTraceId();

}
