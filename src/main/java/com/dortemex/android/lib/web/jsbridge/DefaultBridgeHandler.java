/*
 * Echoes the received data straight back through the callback, and does nothing when the callback
 * is null.
 */
package com.dortemex.android.lib.web.jsbridge;

public class DefaultBridgeHandler implements BridgeHandler {

    String handlerName = "DefaultHandler";

    @Override
    public void handler(String data, JsCallback callback) {
        if (callback != null) {
            callback.onCallBack(data);
        }
    }
}
