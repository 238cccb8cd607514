package com.dortemex.android.midlib.lanhu.jsbridge;

/**
 * Sends a message to the page, optionally with a callback for the page's answer.
 */
public interface JsBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
