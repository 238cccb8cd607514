/*
 * Issues requests only when the network check passes, then turns each completed ApiRequest into an
 * optional ApiResult and hands both to the subclass's userDoInUI. Responses arrive through
 * onRequestCallBack, which runs the superclass handling before handleResponse parses a String
 * payload as JSON. Subclasses then judge the outcome with isBusinessSuccess, or pass it to
 * dispatchCallback, which maps numeric codes to success, ignore, update check or failure on a
 * ResultCallback.
 */
package cn.dortemex.merchant.old.base;

import android.os.Bundle;

import cn.dortemex.merchant.old.base.callback.ResultCallback;
import cn.dortemex.merchant.old.net.ApiResponse2;
import cn.dortemex.merchant.old.net.request.ApiRequest;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.platform.tool.checkupdate.CheckUpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends OldTuhuShopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i("==============" + getLocalClassName() + " extends BaseActivity  ==============");
    }

    /**
     * 网络可用时发起请求，网络断开时提示
     *
     * @param httpMethod  GET POST 等
     */
    public void loadData(int asynNum, HttpRequest.HttpMethod httpMethod, String url, RequestParams requestParams,
                         boolean flage, boolean isDialog) {
        // When offline, the method stops here after a toast, so no ApiRequest is built and
        // userDoInUI is never called for this attempt.
        boolean checkNetWork = NetworkUtils.checkNet(this);
        if (!checkNetWork) {
            showToast("您的网络已断开");
            return;
        }
        // Wraps the arguments with the inherited userAgent and hands off to the inherited
        // single-argument loadData; the method enum travels as its string form.
        loadData(new ApiRequest(asynNum, url, httpMethod.toString(), requestParams, flage,
                isDialog, userAgent));
    }

    /**
     * 回调获取服务器返回的数据
     *
     * @param commitData 返回的数据信息
     * @param apiResult 服务端结果code & message & json
     */
    public abstract void userDoInUI(int asynNum, Object commitData, ApiRequest apiRequest,
                                    ApiResult apiResult);

    @Override
    public void onRequestCallBack(ApiRequest apiRequest) {
        super.onRequestCallBack(apiRequest);
        handleResponse(apiRequest);
    }

    /**
     * 请求到数据并解析完成后在{@link BaseActivity#userDoInUI(int, Object, ApiRequest, ApiResult)}  中处理
     * @param request Request request
     */
    private void handleResponse(ApiRequest request) {

        // Both stay null unless a successful request returned a String that parses as JSON;
        // userDoInUI is still called with the nulls.
        Object responseData = null;

        ApiResult apiResult = null;

        if (request.isSuccess()) {
            ApiResponse2 apiResponse2 = request.getResponseInfo();

            if (apiResponse2 != null) {
                Object result = apiResponse2.result;
                responseData = result;
                // Only String results are parsed; any other object is passed through as
                // responseData with apiResult left null.
                if (result != null && result instanceof String) {

                    try {
                        JSONObject json = new JSONObject(result.toString());
                        apiResult = new ApiResult();
                        apiResult.json = json;
                        // Two envelope spellings are handled: with a capitalised Code key, Msg and
                        // Code are read, otherwise message and code; optString yields an empty
                        // string for a missing key.
                        if (json.has("Code")) {
                            apiResult.message = json.optString("Msg");
                            apiResult.code = json.optString("Code");
                        }else {
                            apiResult.message = json.optString("message");
                            apiResult.code = json.optString("code");
                        }
                    } catch (JSONException e) {
                        // Only the JSONObject constructor can throw here, before apiResult is
                        // assigned, so a malformed body leaves apiResult null while responseData
                        // still holds the raw string.
                        AppLog.e(e.getMessage());
                        e.printStackTrace();
                    }
                }

            } else {
                AppLog.i("执行完了，服务器响应数据为空");
            }
        }

        // Exceptions from the subclass callback are logged and swallowed, so they do not escape
        // the request callback.
        try {
            userDoInUI(request.getAsyncNum(), responseData, request, apiResult);
        } catch (Exception e) {
            AppLog.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 判断业务逻辑执行是否成功
     */
    protected boolean isBusinessSuccess(ApiRequest apiRequest, ApiResult apiResult) {
        // True only when the request succeeded, apiResult exists and code is exactly "1" or
        // "10000"; for example code "10027" or a null apiResult gives false.
        return !(!apiRequest.isSuccess() || apiResult == null) && ("1".equals(apiResult.code) || "10000".equals(apiResult.code));
    }

    /**
     * 回调成功与失败的方法
     */
    protected void dispatchCallback(ApiRequest request, ApiResult apiResult, ResultCallback callback) {

        // The code is switched on only when the request succeeded and apiResult holds a numeric
        // code; anything else goes to the failure branch below.
        if (request.isSuccess() && apiResult != null && isNumericCode(apiResult.code)) {

            // Example: "10000" calls success(); "11000" only logs; "10027" starts an update check
            // without touching the callback; "500" calls failed(500, message).
            switch (Integer.parseInt(apiResult.code)) {

                case 11000: // 忽略
                    AppLog.e("忽略");
                    break;
                case 10000: // 成功
                    callback.success();
                    break;

                case 10027:// 升级提示
                    AppLog.e("调用升级服务");
                    CheckUpdateManager.getInstance().checkUpdate(this);
                    break;
                default: // 数据请求失败
                    callback.failed(Integer.parseInt(apiResult.code), apiResult.message);
                    break;
            }

        } else {
            // Every transport failure, or a response without a numeric code, is reported as 404,
            // whatever the real cause.
            callback.failed(404, "网络错误，请检查网络重试！");
        }
    }

    /**
     * Guard for the switch: null, empty, non-digit or too-large codes make parseInt throw
     * NumberFormatException, so this returns false and dispatchCallback takes its network-error
     * branch instead of crashing.
     */
    private static boolean isNumericCode(String code) {
        try {
            Integer.parseInt(code);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static class ApiResult {

        public String message;

        public String code;

        public JSONObject json;

        public String getStringValue() {
            // Prefers the lowercase data key and falls back to Data, returning an empty string
            // when neither exists; json must be set before this is called.
            return json.has("data") ? json.optString("data") : json.optString("Data");
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
