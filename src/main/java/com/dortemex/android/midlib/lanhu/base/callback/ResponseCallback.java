package com.dortemex.android.midlib.lanhu.base.callback;

import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.net.ResponseResult;

/**
 * Result of a request: the request layer calls success(NetResponse) or failed(code, message).
 * Screens override the success form they read; success(NetResponse) passes the answer on to
 * success(ApiResponse), and that to success(ResponseResult), unless they are overridden.
 */
public abstract class ResponseCallback {

    public void success(NetResponse response) {
        success((ApiResponse) response);
    }

    /**
     * Passes the answer on to success(ResponseResult) unless it is overridden.
     */
    public void success(ApiResponse response) {
        success(new ResponseResult(response.json));
    }

    public void success(ResponseResult result) {
    }

    public abstract void failed(int code, String msg);
}
