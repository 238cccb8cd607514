package com.dortemex.android.lib.http.callback;

import com.dortemex.android.lib.http.exception.ThApiException;

import io.reactivex.disposables.Disposable;

import okhttp3.Headers;

/**
 * 描述：请求回调，都在主线程调用。顺序：subscription → onStart → (onResponseHeader) → onSuccess →
 * onCompleted，失败时为 onError（不再调用 onCompleted）；cancel 后不再回调。
 */
public abstract class ThCallBack<T> {
    private Disposable disposable;

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ThApiException e);

    public abstract void onSuccess(T t);

    /**
     * Called before onSuccess with the response headers, when the request asked for them
     * (needResponseHeader(true)).
     */
    public void onResponseHeader(Headers headers) {
    }

    /**
     * Receives the request's subscription before onStart, so the request can be cancelled.
     */
    public void subscription(Disposable d) {
        this.disposable = d;
    }

    /**
     * Stops the request; no further callbacks arrive.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
