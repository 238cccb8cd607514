package com.dortemex.android.midlib.lanhu.jsbridge;

/**
 * Answer to a web page's call under the name the older screens use; it is the live
 * {@link com.dortemex.android.lib.web.jsbridge.JsCallback} (onCallBack with the data text).
 */
public interface JsCallback extends com.dortemex.android.lib.web.jsbridge.JsCallback {
}
