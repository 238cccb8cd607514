package com.dortemex.android.midlib.lanhu.base.callback;

/**
 * Outcome of a request whose answer carries no data: success, or failed with code and message.
 */
public interface ResultCallback {

    void success();

    void failed(int code, String msg);
}
