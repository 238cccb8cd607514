/*
 * Sends a network request to another process by packing the request options into a Bundle posted
 * under the MSG_NET_WORK flag, then returns the reply to the caller. postRequest subscribes a
 * one-shot callback before it posts, so a reply that arrives at once still finds its subscriber.
 */
package com.dortemex.android.lib.process;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class NetRequester {

    private static NetRequester instance = new NetRequester();


    private NetRequester() {

    }

    public static NetRequester getInstance() {
        return instance;
    }

    public void postRequest(String url, Map<String, String> params, Object obj, boolean showLoading, boolean loadingCannCancel, Serializable headers, boolean needSign, boolean dynamicParam, boolean needOnlyData, String filePath, String fileKey, String method, MsgCallback msgCallback) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (params != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(params);
            // A null params or obj leaves its key out of the Bundle, so the key is not stored with
            // an empty wrapper.
            bundle.putSerializable("params", serializableMap);
        }
        if (obj != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setObject(obj);
            bundle.putSerializable("obj", serializableMap);
        }
        bundle.putBoolean("showLoading", showLoading);
        // The Bundle key is "loadingCanCancel", which is spelled differently from the parameter;
        // readers of the Bundle use the key.
        bundle.putBoolean("loadingCanCancel", loadingCannCancel);
        bundle.putSerializable("headers", headers);
        bundle.putBoolean("needSign", needSign);
        bundle.putBoolean("dynamicParam", dynamicParam);
        bundle.putBoolean("needOnlyData", needOnlyData);
        bundle.putString("filePath", filePath);
        bundle.putString("fileKey", fileKey);
        bundle.putString("method", method);
        // The reply flag is the URL plus "call_back", so "/user/info" gives "/user/infocall_back";
        // two pending requests to the same URL share this key, and the later one replaces the
        // earlier callback.
        subscribeSubNet(url + "call_back", msgCallback);
        ProcessBridge.post(ProcessMsgKeys.MSG_NET_WORK, bundle);
    }


    public void subscribeSubNet(final String key, final MsgCallback msgCallback) {

        ProcessBridge.subscribe(key, new MsgCallback() {
            @Override
            public void onMsgCallBack(Bundle bundle) {
                if (msgCallback != null) {
                    msgCallback.onMsgCallBack(bundle);
                }
                // Removing the subscription after the first delivery makes the callback fire at
                // most once.
                ProcessBridge.unsubscribe(key);
            }
        });
    }
}
