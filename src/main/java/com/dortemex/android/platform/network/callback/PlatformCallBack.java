/*
 * Turns a raw response body into a typed result. onSuccess reads a JSON envelope and decides
 * success from its code, falling back to legacy success flags. It then either parses the payload
 * into T through parseData and success(), or builds a ThApiException and calls error(). Transport
 * failures reach onError, which sets a display message by code range before calling error().
 * Envelope outcomes and non-null transport errors are reported to
 * IThNetworkService.trackPlatformNetwork, and subclasses supply success and error.
 */
package com.dortemex.android.platform.network.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.lib.http.callback.ThCallBack;
import com.dortemex.android.lib.http.exception.ThApiException;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.util.GenericUtils;

import java.lang.reflect.ParameterizedType;

import okhttp3.Headers;

import org.json.JSONObject;

public abstract class PlatformCallBack<T> extends ThCallBack<String> {
    private final boolean needOnlyData;//统一返回格式{data:*,code:"10000"}
    /**
     * Milliseconds from the start of body parsing until just before the result is handed on. It
     * stays 0 until a response is parsed.
     */
    private long firstHandleResponseDuration;
    private String requestUrl;
    private boolean needResponseHeader;
    private String responseRequestId;

    /**
     * Unwraps the data field by default and leaves requestUrl null.
     */
    public PlatformCallBack() {
        needOnlyData = true;
    }

    public PlatformCallBack(boolean needOnlyData, String requestUrl) {
        this.needOnlyData = needOnlyData;
        this.requestUrl = requestUrl;
    }

    public long getFirstHandleResponseDuration() {
        return firstHandleResponseDuration;
    }

    public String getResponseRequestId() {
        return responseRequestId;
    }

    public abstract void success(T data);

    public abstract void error(ThApiException error, String data);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(ThApiException error) {
        if (error != null) {
            // Example: code 503 gets the retry-later text and 404 gets the parameter-error text,
            // each prefixed with the code. Codes below 400 keep the exception's own message.
            if (error.getCode() >= 500) {
                error.setDisplayMessage(error.getCode() + " 网络开小差了，请稍后重试哟");
            } else if (error.getCode() >= 400) {
                error.setDisplayMessage(error.getCode() + " 参数出错");
            } else {
                error.setDisplayMessage(error.getMessage());
            }
            THServiceManager.get(IThNetworkService.class).trackPlatformNetwork(getResponseRequestId(), requestUrl, error.getMessage(), error.getCode() + "");
        }
        // This call runs even when error is null, with "error_net" in place of a body.
        error(error, "error_net");
    }

    @Override
    public void onResponseHeader(Headers headers) {
        super.onResponseHeader(headers);
        if (needResponseHeader && headers != null) {
            // okhttp's Headers.get returns null when the header is absent. Later logs and tracking
            // include this id only if the headers arrived before the body.
            responseRequestId = headers.get("requestid");
        }
    }

    public PlatformCallBack<T> setNeedResponseHeader(boolean needResponseHeader) {
        this.needResponseHeader = needResponseHeader;
        return this;
    }

    @Override
    public void onStart() {

    }

    private void parseData(String data) {
        boolean parsed = false;
        try {
            // Takes the first type argument of the runtime class's direct generic superclass, so
            // the concrete callback must extend a parameterized type such as LoadingCallBack<Foo>.
            // Otherwise the cast throws and error() is called with code -1.
            Class clazz = GenericUtils.getClass(((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0], 0);
            // A String target skips JSON parsing and receives the text as it is.
            if (clazz.equals(String.class)) {
                parsed = true;
                success((T) data);
            } else {
                T t = (T) JSON.parseObject(data, clazz);
                // parsed is set before success() runs, so an exception thrown by the subclass's
                // success() is tracked but not turned into an error() call.
                parsed = true;
                success(t);
            }
        } catch (Exception e) {
            // Parse failures are tracked and reported through error().
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            e.printStackTrace();
            if (!parsed) {
                error(new ThApiException(e, -1), data);
            }
        }
    }

    @Override
    public void onSuccess(String data) {
        boolean delivered = false;
        try {
            long time = System.currentTimeMillis();
            long laterTime;
            Logger2.writeInfo("th_platform_network", requestUrl + "  requestId：" + responseRequestId + " onSuccess：" + data, 4);
            // A non-JSON body throws here. The catch below tracks it and calls error().
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.optString("code");
            if (TextUtils.isEmpty(code)) {
                code = jsonObject.optString("Code");
            }
            String message = jsonObject.optString("message");
            if (TextUtils.isEmpty(message)) {
                message = jsonObject.optString("Msg");
            }
            if (TextUtils.isEmpty(message)) {
                message = jsonObject.optString("hd_msg");
            }
            // Legacy bodies with no code count as 10000 unless a success or Success key is present
            // and neither reads true. Example: {"Success":false,"Msg":"bad"} gives code 19999 and
            // message "bad".
            if (TextUtils.isEmpty(code)) {
                // 旧接口处理
                if ((jsonObject.has("success") || jsonObject.has("Success")) && !(jsonObject.optBoolean("success") || jsonObject.optBoolean("Success"))) {
                    code = "19999";
                } else {
                    code = "10000";
                }
            }
            // Both "10000" and "1" mean success.
            if ("10000".equals(code) || "1".equals(code)) {
                if (needOnlyData) {
                    // optString returns a nested object as JSON text, e.g.
                    // {"code":"10000","data":{"id":1}} passes {"id":1} to parseData. An absent key
                    // gives the empty string, which then tries Data. With needOnlyData off the
                    // whole body is parsed.
                    data = jsonObject.optString("data");
                    if (TextUtils.isEmpty(data)) {
                        data = jsonObject.optString("Data");
                    }
                }
                laterTime = System.currentTimeMillis() - time;
                this.firstHandleResponseDuration = laterTime;
                // delivered is set before the result is handed on, so a later failure, for example
                // in tracking, never leads the catch below to call error() a second time.
                delivered = true;
                parseData(data);
                THServiceManager.get(IThNetworkService.class).trackPlatformNetwork(getResponseRequestId(), requestUrl, "", code);
            } else {
                laterTime = System.currentTimeMillis() - time;
                this.firstHandleResponseDuration = laterTime;
                Throwable throwable = new Throwable(message);
                // A non-numeric code makes parseInt throw. The catch then tracks it and calls
                // error().
                ThApiException exception = new ThApiException(throwable, TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code));
                exception.setDisplayMessage(message);
                delivered = true;
                // The envelope's data field, or the empty string when absent, is passed to error()
                // along with the exception.
                error(exception, jsonObject.optString("data"));
                THServiceManager.get(IThNetworkService.class).trackPlatformNetwork(getResponseRequestId(), requestUrl, message, code);
            }
        } catch (Exception e) {
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            e.printStackTrace();
            // Only failures before delivery reach error() here, with code -1 and the original
            // body.
            if (!delivered) {
                error(new ThApiException(e, -1), data);
            }
        }

    }
}
