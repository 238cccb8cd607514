package com.dortemex.android.midlib.lanhu.jsbridge;

/**
 * Answer to a web page's call under the name some screens use for their handler methods; the
 * {@link CallBackFunction} a registered handler receives is one, and it is the live
 * {@link com.dortemex.android.lib.web.jsbridge.JsCallback} (onCallBack with the data text).
 */
public interface BridgeCallback extends com.dortemex.android.lib.web.jsbridge.JsCallback {
}
