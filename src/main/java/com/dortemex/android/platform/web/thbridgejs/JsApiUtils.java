/*
 * Builds the JSON replies sent back to JavaScript and turns raw bridge arguments into JSParam
 * objects. When parseObj is given a BaseApi, it first posts a tracking event to the main thread
 * with the page URL, the function name and the raw argument text.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.text.TextUtils;

import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.thbridgejs.model.JSParam;

import java.util.Map;

import org.json.JSONObject;

public class JsApiUtils {

    /**
     * Reply shape: cmpVersion; appVersion and appName when a listener exists; success; msg; and
     * optional data. A non-empty Map is copied key by key into data, an empty Map adds no data
     * key, and any other non-null value is stored as is. Any exception makes the method return
     * null.
     */
    public static <T> JSONObject makeJson(
            IBridgeCallbackListener listener, boolean isSuccess, String errMsg, T data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmpVersion","1.0.0");
            if (listener != null) {
                jsonObject.put("appVersion", listener.getAppInfo().getAppVersion());
                jsonObject.put("appName", listener.getAppInfo().getAppName());
            }
            jsonObject.put("success", isSuccess);
            jsonObject.put("msg", errMsg);

            JSONObject dataObj = new JSONObject();
            if (data != null) {
                if (data instanceof Map){
                    Map<String,Object> map = (Map<String, Object>) data;
                    if (!map.isEmpty()){
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            dataObj.put(entry.getKey(),entry.getValue());
                        }
                        jsonObject.put("data",dataObj);
                    }
                }else {
                    jsonObject.put("data",data);
                }
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSParam parseObj(String functionName,Object obj) {
        return parseObj(functionName,obj,null);
    }

    /**
     * obj must be null or a JSONObject. Null becomes an empty object, and any other type fails the
     * cast with ClassCastException.
     */
    public static JSParam parseObj(String functionName,Object obj, BaseApi baseApi) {
        // 在主线程上报桥调用事件
        if (baseApi != null && baseApi.mTHWebView != null){
            baseApi.mTHWebView.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (baseApi.mBridgeCallBackListener != null){
                        baseApi.mBridgeCallBackListener.trackBridgeEvent(baseApi.getPageUrl(),functionName,String.valueOf(obj));
                    }
                }
            });
        }
        JSParam param = new JSParam();
        JSONObject jsonObject;
        if (obj == null) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = (JSONObject) obj;
        }
        param.setObject(jsonObject);
        // canCall is set true in both branches. Only bizName differs, and it is set only when the
        // key holds a non-empty string.
        if (jsonObject.has("bizName") && !TextUtils.isEmpty(jsonObject.optString("bizName"))) {
            param.setBizName(jsonObject.optString("bizName"));
            param.setCanCall(true);
        } else {
            param.setCanCall(true);
        }
        return param;
    }
}
