/*
 * Supplies the network layer's configuration and reporting hooks. These are the gateway base URL,
 * a single passthrough interceptor, the default token interceptor switched on, no trace id or log
 * tag, and a loading dialog whose cancel is forwarded to a listener. Request results, interceptor
 * timings and response-handling timings are sent to analytics as JSON events. Results whose code
 * is neither "10000" nor "1" are also reported as usability errors. The two timing events are sent
 * only for URLs containing "/shop-receive" or "/shop-welcome/".
 */
package cn.dortemex.merchant.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.dt.usability.UsabilityReporter;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.network.service.OnDialogCancelListener;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import cn.dortemex.mock.PassthroughInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import org.json.JSONException;
import org.json.JSONObject;

@ThServiceDeclare(api = IThNetworkService.class)
public class ThNetworkServiceImp implements IThNetworkService {

    @Override
    public String getBaseUrl() {
        return AppConfig.getShopGateWayHost();
    }

    @Override
    public List<Interceptor> customInterceptors() {
        // A new list is built on every call, holding one PassthroughInterceptor.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new PassthroughInterceptor());
        return interceptors;
    }

    /** The app gives its requests no trace id of its own. */
    @Override
    public String getPrismTraceId() {
        return null;
    }

    @Override
    public boolean needDefaultTokenInterceptor() {
        return true;
    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public Dialog getLoadingDialog(Activity activity, boolean cancelable, OnDialogCancelListener listener) {
        // Each call creates a fresh dialog. The cancel callback ignores the dialog argument and
        // only relays to the listener.
        Dialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(dialog1 -> notifyDialogCancel(listener, dialog1));
        return dialog;
    }

    /**
     * 通知dialog取消事件
     */
    private static void notifyDialogCancel(OnDialogCancelListener listener, DialogInterface dialog) {
        // A null listener makes cancelling a no-op.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void trackPlatformNetwork(String requestId, String requestUrl, String responseInfo, String responseCode) {
        try {
            JSONObject propertiesObject = new JSONObject();
            // Each field is added only when non-empty, yet the "request_monitor" event is sent
            // even if all four are empty.
            if (!TextUtils.isEmpty(requestUrl)) {
                propertiesObject.put("requestUrl", requestUrl);
            }
            if (!TextUtils.isEmpty(responseInfo)) {
                propertiesObject.put("responseInfo", responseInfo);
            }
            if (!TextUtils.isEmpty(responseCode)) {
                propertiesObject.put("responseCode", responseCode);
            }
            if (!TextUtils.isEmpty(requestId)) {
                propertiesObject.put("requestId", requestId);
            }
            SensorBuryData.track("request_monitor", propertiesObject);
            // TextUtils.equals accepts null, so a null or empty code matches neither value and is
            // reported as an error. For example, code "500" with info "timeout" is reported as
            // "500:timeout" with params {'requestId':'r1'}.
            if (!TextUtils.equals(responseCode, "10000") && !TextUtils.equals(responseCode, "1")) {
                String requestParams = "{'requestId':'" + requestId + "'}";
                UsabilityReporter.trackRequestErrorEvent(requestUrl, responseCode + ":" + responseInfo, null, requestParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sent to the analytics SDK under the given event name. */
    @Override
    public void track(String eventName, JSONObject properties) {
        SensorBuryData.track(eventName, properties);
    }

    /** Reported as the four-argument form; the app sends no trace id with it. */
    @Override
    public void trackPlatformNetwork(String requestId, String requestUrl, String responseInfo, String responseCode, String traceId) {
        // The trace id is dropped, and the call is handled exactly like the four-argument form.
        trackPlatformNetwork(requestId, requestUrl, responseInfo, responseCode);
    }

    @Override
    public void trackPlatformNetworkInterceptor(String interceptorName, String requestUrl, boolean needRefreshToken, long interceptStartTime, long interceptPreHandleTime, long interceptEndTime) {
        try {
            // The filter is a substring match, so "/shop-welcome/list" passes while a URL ending
            // in "/shop-welcome" without the slash does not.
            if (!TextUtils.isEmpty(requestUrl) && (requestUrl.contains("/shop-receive") || requestUrl.contains("/shop-welcome/"))) {
                JSONObject propertiesObject = new JSONObject();
                propertiesObject.put("interceptorName", interceptorName);
                propertiesObject.put("requestUrl", requestUrl);
                propertiesObject.put("needRefreshToken", needRefreshToken);
                propertiesObject.put("interceptStartTime", interceptStartTime);
                propertiesObject.put("interceptPreHandleTime", interceptPreHandleTime);
                // The durations are differences of the given timestamps. Start 100, pre-handle 130
                // and end 180 give a pre-handle duration of 30 and a total of 80.
                propertiesObject.put("interceptPreHandleDuration", interceptPreHandleTime - interceptStartTime);
                propertiesObject.put("interceptEndTime", interceptEndTime);
                propertiesObject.put("interceptTotalDuration", interceptEndTime - interceptStartTime);
                SensorBuryData.track("request_interceptor_monitor", propertiesObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackPlatformNetworkOperate(String responseRequestId, String requestUrl, long requestWrapperDuration, long firstHandleResponseDuration, long parseDataDuration, long handleSuccessDuration, long requestTotalDuration) {
        try {
            // The same URL filter as the interceptor event applies. The durations are sent as
            // given, without being derived here.
            if (!TextUtils.isEmpty(requestUrl) && (requestUrl.contains("/shop-receive") || requestUrl.contains("/shop-welcome/"))) {
                JSONObject propertiesObject = new JSONObject();
                propertiesObject.put("responseRequestId", responseRequestId);
                propertiesObject.put("requestUrl", requestUrl);
                propertiesObject.put("requestWrapperDuration", requestWrapperDuration);
                propertiesObject.put("firstHandleResponseDuration", firstHandleResponseDuration);
                propertiesObject.put("parseDataDuration", parseDataDuration);
                propertiesObject.put("handleSuccessDuration", handleSuccessDuration);
                propertiesObject.put("requestTotalDuration", requestTotalDuration);
                SensorBuryData.track("request_operate_monitor", propertiesObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
