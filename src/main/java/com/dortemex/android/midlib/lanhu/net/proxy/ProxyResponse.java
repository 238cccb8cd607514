package com.dortemex.android.midlib.lanhu.net.proxy;

import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;

/**
 * A callback standing in front of another: proxyBefore runs first, then the result goes to
 * getProxyClass() (when there is one), then proxyAfter runs.
 */
public abstract class ProxyResponse extends ResponseCallback {

    public ProxyResponse() {
    }

    /**
     * The callback the result is passed on to; null when there is none.
     */
    public abstract ResponseCallback getProxyClass();

    public abstract void proxyBefore();

    public abstract void proxyAfter();

    @Override
    public void success(NetResponse response) {
        proxyBefore();
        ResponseCallback target = getProxyClass();
        if (target != null) {
            target.success(response);
        }
        proxyAfter();
    }

    @Override
    public void failed(int code, String msg) {
        proxyBefore();
        ResponseCallback target = getProxyClass();
        if (target != null) {
            target.failed(code, msg);
        }
        proxyAfter();
    }
}
