/*
 * Builds the two payloads the bridge requests through JsDataProvider. getBizData may first run a
 * script that sets window.$NSR_INFO, then returns {"step":"biz","data":{"intent":{...}}} built
 * from the activity's launch extras; getEnvData returns {"step":"env","data":{}}. Both catch their
 * JSON errors and still return an object.
 */
package com.dortemex.android.business.web.main.ew;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.DorteMex.bridge.container.lifecycle.THWebview;
import cn.DorteMex.bridge.preload.JsDataProvider;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * 注入h5前预先加载数据
 */
public class EwHybridDataPreLoader implements JsDataProvider {

    @Override
    public JSONObject getBizData(Context context, String handlerId, THWebview webview) {
        // Runs only for business type 0 with non-empty cached extra text; the text is pasted
        // verbatim as a JavaScript expression, so it must already be valid script such as a JSON
        // object literal.
        if (WebBusinessConfig.isLanHu() && !TextUtils.isEmpty(AppConfig.cachedExtra)) {
            //js注入$NSR_INFO数据
            Logger2.i("NSR", "设置预加载数据");
            String nsrInfo = "javascript:(function(){" + "window.$NSR_INFO=" + AppConfig.cachedExtra + "})();";
            webview.loadUrl(nsrInfo);
            JSHookAop.loadUrl(webview, nsrInfo);
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject intentData = new JSONObject();
            // The context must be a FragmentActivity; any other type throws inside this try, and
            // the caught exception leaves data as an empty object with no step.
            Intent intent = ((FragmentActivity) context).getIntent();
            //注入启动参数
            if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                intentData.put("ext", getIntentData(intent));
            }
            // Without extras intentData stays empty, giving "intent":{} rather than a missing key.
            JSONObject intentJson = new JSONObject();
            intentJson.put("intent", intentData);
            // 最终要传到h5的数据
            data.put("step", "biz");
            data.put("data", intentJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public JSONObject getEnvData(Context context, String handlerId, THWebview webview) {
        // 最终要传到h5的数据
        JSONObject data = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        try {
            data.put("step", "env");
            data.put("data", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Copies only String, Integer, Float, Double, Long and Boolean extras, each as text, so an
     * Integer 5 and Boolean true become "5" and "true"; nulls and other types are skipped, unlike
     * EwInitializer.getIntentData, which keeps them.
     */
    public JSONObject getIntentData(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof String || value instanceof Integer
                            || value instanceof Float || value instanceof Double || value instanceof Long || value instanceof Boolean) {
                        jsonObject.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
