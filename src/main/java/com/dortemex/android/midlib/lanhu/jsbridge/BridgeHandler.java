package com.dortemex.android.midlib.lanhu.jsbridge;

/**
 * Handles a message the page sends to a handler name registered on {@link BridgeWebView};
 * the answer goes back through function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
