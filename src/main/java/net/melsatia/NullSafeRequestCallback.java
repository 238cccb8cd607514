/*
 * Wraps another RequestCallback and forwards each event to it, returning silently when the wrapped
 * callback is null.
 */
package net.melsatia;

import okhttp3.Call;

/**
 * @功能:null安全的RequestCallback
 */
public class NullSafeRequestCallback<T> implements RequestCallback<T> {

    /**
     * Raw type, so results reach it as plain Object, and it may be null.
     */
    private final RequestCallback delegate;

    public NullSafeRequestCallback(RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEnd(Call call) {
        if (delegate == null) return;
        delegate.onEnd(call);
    }

    @Override
    public void onFail(Exception e) {
        if (delegate == null) return;
        delegate.onFail(e);
    }

    @Override
    public void onStart(Call call) {
        if (delegate == null) return;
        delegate.onStart(call);
    }

    /**
     * Both success overloads end in the delegate's one-argument onSucceed, so the delegate never
     * sees the cache flag.
     */
    @Override
    public void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    @Override
    public void onSucceed(T result) {
        if (delegate == null) return;
        delegate.onSucceed(result);
    }
}
