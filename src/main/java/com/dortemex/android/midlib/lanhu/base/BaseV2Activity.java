/*
 * Base activity for newer screens. Its request helpers check the network, report offline calls
 * through the callback with code 10002, and hand an HttpRequest2 to the inherited loader. It also
 * provides a one-second double-click guard and the Alipay identity check: generateALiPayAuthUrl
 * stores the returned bizNo and opens the verify page, and queryALiPayAuth asks the gateway for
 * that bizNo's result. Plate photo recognition reports tab names to onTabChanged and Sensors
 * analytics.
 */
package com.dortemex.android.midlib.lanhu.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.android.AlipayVerifyUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.platform.ResultCallback;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.tool.plate.PlatePhotoRecognition;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseV2Activity extends TuhuShopBaseActivity {

    //防重复点击间隔
    private static final int DOUBLE_CLICK_INTERVAL = 1000;
    /**
     * Epoch milliseconds of the last isDoubleClick call. Starting at 0 means the first call never
     * counts as a double click.
     */
    private long lastClickTime = 0L;

    /**
     * Set by generateALiPayAuthUrl from the gateway reply; this is the value a subclass can pass
     * to queryALiPayAuth.
     */
    public String bizNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i("==============" + getLocalClassName() + "  extends BaseV2Activity ==============");
    }

    /**
     * Lets a full-screen page draw under a transparent status bar.
     */
    protected void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 提交数据
     *
     * @param url            请求地址
     * @param params         参数
     * @param responseCallBack 回调
     */
    public void doPostRequest(String url, RequestParams params, boolean isGetJson, boolean isAddCity, ResponseCallback responseCallBack) {
        if (!NetworkUtils.checkNet(this)) {
            try {
                // The offline failure reaches the callback as code 10002. An exception thrown by
                // the callback is printed, not passed on.
                responseCallBack.failed(10002, "您的网络已断开");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // asyncNum 0 and the POST method are fixed for this helper.
        HttpRequest2 request = new HttpRequest2(0, url, "POST", params, isGetJson, isAddCity, userAgent);
        request.setHttpResponse(responseCallBack);
        loadData(request);
    }

    public void doPostJsonRequest(String url,String gatewayAPI, Object o, boolean isNewErrorCode, boolean hasToken,boolean isAddCity, ResponseCallback responseCallBack) {
        if (!NetworkUtils.checkNet(this)) {
            responseCallBack.failed(10002, "您的网络已断开");
            return;
        }
        // An empty or null gatewayAPI falls back to "postData".
        gatewayAPI = TextUtils.isEmpty(gatewayAPI) ? "postData" : gatewayAPI;
        HttpRequest2 request = new HttpRequest2(0, url, gatewayAPI, o, isNewErrorCode, hasToken, isAddCity, userAgent);
        request.setHttpResponse(responseCallBack);
        loadData(request);
    }

    /**
     * 判断是否重复点击
     */
    protected boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        // The time is stored on every call, even a rejected one, so tapping less than a second
        // apart keeps being rejected. Taps 600 ms and then 1100 ms after a first tap give true and
        // then false.
        lastClickTime = time;
        return timeDiff < DOUBLE_CLICK_INTERVAL;
    }

    public void generateALiPayAuthUrl(String callBackUrl){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("returnUrl",callBackUrl);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_alipay_certify), jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // The reply's gotoUrl opens the Alipay verify flow, and its bizNo is kept in the
                // field. A failure only shows the message as a toast.
                String url = response.getJsonObject().optString("gotoUrl");
                bizNo = response.getJsonObject().optString("bizNo");
                AlipayVerifyUtil.doVerify(BaseV2Activity.this,url);
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    public void queryALiPayAuth(String bizNo, THHttpPlatFormResponse<Boolean> callback){
        Map<String,String> param = new HashMap<>();
        param.put("bizNo", bizNo);
        // Sends a GET to the certify-check path with bizNo as the only query parameter, and the
        // answer arrives in the callback as a Boolean.
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_alipay_certify_check))
                .response(callback)
                .build()
                .get(param);
    }

    /**
     * Same query for callers that hand in a {@link ResultCallback}: its success and failed receive the
     * answer.
     */
    public void queryALiPayAuth(String bizNo, ResultCallback<Boolean> callback) {
        queryALiPayAuth(bizNo, new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void success(Boolean data) {
                callback.success(data);
            }

            @Override
            public void failed(int code, String message, String data) {
                callback.failed(code, message, data);
            }
        });
    }

    private void trackTab(String name) {
        // The subclass hook runs first, then the tab name goes to Sensors as a tab-host event.
        onTabChanged(name);
        SensorsDataAutoTrackHelper.trackTabHost(name);
    }

    protected void onTabChanged(String name) {

    }



    protected void recognizePhoto(String sourcePath){
        try {
            // Each name the recognizer hands to the lambda goes through trackTab. Construction and
            // recognition errors are printed and dropped.
            PlatePhotoRecognition photoplate = new PlatePhotoRecognition(this,
                    name-> trackTab(name));
            photoplate.recognitionPhoto(sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
