/*
 * A single-method callback that takes string data, used by DefaultBridgeHandler to echo requests.
 */
package com.dortemex.android.lib.web.jsbridge;

public interface JsCallback {
    /**
     * 回调数据
     */
    public void onCallBack(String data);
}
