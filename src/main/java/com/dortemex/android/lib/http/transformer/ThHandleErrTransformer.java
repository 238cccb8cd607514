/*
 * Hands any upstream error to ThHttpResponseFunc, and the Observable it returns replaces the
 * failed stream.
 */
package com.dortemex.android.lib.http.transformer;

import com.dortemex.android.lib.http.func.ThHttpResponseFunc;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 描述：接口返回的异常处理
 */
public class ThHandleErrTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        // Each call to apply builds a new function instance for the transformed stream.
        return upstream.onErrorResumeNext(new ThHttpResponseFunc());
    }
}
