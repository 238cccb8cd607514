package com.dortemex.android.midlib.lanhu.base.callback;

import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.NetResponse;

/**
 * Result of a request: the request layer calls success(NetResponse) or failed(code, message).
 * Screens override the success form they read; success(NetResponse) passes the answer on to
 * success(ApiResponse) unless it is overridden.
 */
public abstract class ResponseCallback {

    public void success(NetResponse response) {
        success((ApiResponse) response);
    }

    public void success(ApiResponse response) {
    }

    public abstract void failed(int code, String msg);
}
