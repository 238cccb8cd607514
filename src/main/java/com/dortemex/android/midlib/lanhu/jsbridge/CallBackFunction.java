package com.dortemex.android.midlib.lanhu.jsbridge;

/**
 * Answer to a web page's call under the name the older H5 screens use; it is the live
 * {@link com.dortemex.android.lib.web.jsbridge.JsCallback} (onCallBack with the data text), and
 * passes where a {@link BridgeCallback} is expected.
 */
public interface CallBackFunction extends BridgeCallback {
}
