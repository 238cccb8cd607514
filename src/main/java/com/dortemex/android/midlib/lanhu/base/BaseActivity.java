/*
 * Base activity for screens that use the older request flow. loadData checks the network, builds
 * an HttpRequest2 and hands it to the inherited loader, and the finished request comes back
 * through onRequestCallBack. handleResponse turns a JSON string body into a ResponseResult and
 * passes both to the subclass's userDoInUI. checkResultCode and dispatchResult let subclasses
 * judge that result by its code.
 */
package com.dortemex.android.midlib.lanhu.base;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.callback.ResultCallback;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.UpdateManager;
import com.dortemex.android.midlib.lanhu.net.ResponseInfo;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends TuhuShopBaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i("==============" + getLocalClassName() + " extends BaseActivity " + " ==============");
    }

    public void loadData(int asyncNum, HttpRequest.HttpMethod HttpMethod, String url, RequestParams params, boolean isGetJson, boolean isAddCity) {
        // When offline, a toast is shown and no request is made, so nothing is called back for
        // that call.
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        // asyncNum is carried on the request and handed back to userDoInUI, so the subclass can
        // tell its calls apart.
        HttpRequest2 httpRequest = new HttpRequest2(asyncNum, url, HttpMethod.toString(), params, isGetJson, isAddCity, userAgent);
        loadData(httpRequest);
    }
    public void loadData(int asyncNum, HttpRequest.HttpMethod HttpMethod, String url, RequestParams params, boolean isGetJson, boolean isAddCity, ResponseCallback callback) {

        // The same offline rule applies here, and the callback passed in is not invoked when
        // offline.
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        HttpRequest2 httpRequest = new HttpRequest2(asyncNum, url, HttpMethod.toString(), params, isGetJson, isAddCity, userAgent);
        httpRequest.setHttpResponse(callback);
        loadData(httpRequest);
    }

    public abstract void userDoInUI(int asyncNum, Object result, HttpRequest2 httpRequest2, ResponseResult responseResult);


    @Override
    public void onRequestCallBack(HttpRequest2 request) {
        super.onRequestCallBack(request);
        handleResponse(request);
    }

    private void handleResponse(HttpRequest2 httpRequest2) {
        Object responseStr = null;
        ResponseResult responseResult = null;
        // responseResult stays null when the request failed, the body is null or not a String, the
        // JSON does not parse, or asyncNum is 1111. responseStr still holds the raw body whenever
        // one arrived.
        if (httpRequest2.isSuccess()) {
            final ResponseInfo responseInfo = httpRequest2
                    .getResponseInfo();
            if (responseInfo != null) {
                Object result = responseInfo.result;
                responseStr = result;
                if (result instanceof String) {
                    try {
                        JSONObject jo = new JSONObject(result.toString());
                        // 请求号 1111 不解析为 ResponseResult
                        if (httpRequest2.getAsyncNum() != 1111) {
                            responseResult = new ResponseResult();
                            responseResult.data = jo;
                            // Two envelope styles are read: "Code" and "Msg" when a capitalised
                            // Code key exists, otherwise "code" and "message". optString gives ""
                            // for a missing key.
                            if (jo.has("Code")) {
                                responseResult.message = jo.optString("Msg");
                                responseResult.code = jo.optString("Code");
                            } else {
                                responseResult.message = jo.optString("message");
                                responseResult.code = jo.optString("code");
                            }
                        }
                    } catch (JSONException e) {
                        AppLog.e(e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                AppLog.i("执行完了，服务器响应数据为空");
            }
        }
        try {
            // userDoInUI is called on every response, failed or not, so subclasses must handle
            // null results. Exceptions thrown inside it are logged and swallowed.
            userDoInUI(httpRequest2.getAsyncNum(), responseStr, httpRequest2, responseResult);
        } catch (Exception e) {
            AppLog.e(e.getMessage());
            e.printStackTrace();
        }
    }

    protected boolean checkResultCode(HttpRequest2 httpRequest2, ResponseResult responseResult) {
        if (!httpRequest2.isSuccess()) {
            return false;
        }

        if (responseResult == null) {
            return false;
        }

        // Success needs a delivered request, a parsed result, and a code of exactly "1" or
        // "10000".
        if ("1".equals(responseResult.code) || "10000".equals(responseResult.code)) {
            return true;
        }

        return false;
    }

    protected void dispatchResult(HttpRequest2 httpRequest2,ResponseResult responseResult,ResultCallback callback) {
        if (!httpRequest2.isSuccess()) {
            callback.failed(404, "网络错误，请检查网络重试！");
            return;
        }

        // This needs a delivered request with a non-null result whose code parses as an int; a
        // missing code ("") makes parseInt throw NumberFormatException. Codes 10027 and 11000 call
        // nothing on the callback.
        switch (Integer.parseInt(responseResult.code)) {
            case 10000:
                callback.success();
                break;
            case 10027://调用升级服务
                AppLog.e("调用升级服务");
                UpdateManager.getInstance().checkUpdate(BaseActivity.this);
                break;
            case 11000:
                AppLog.e("忽略");
                break;
            default:
                callback.failed(Integer.parseInt(responseResult.code), responseResult.message);
        }
    }

    public static class ResponseResult {
        public JSONObject data;
        public String code;
        public String message;

        public String getStringValue() {
            // Reads the payload under "data" and falls back to "Data". data must be non-null.
            return data.has("data") ? data.optString("data") : data.optString("Data");
        }
    }
}
