package com.dortemex.android.lib.http.transformer;

import com.dortemex.android.lib.http.func.ThHttpResponseFunc;

import io.reactivex.annotations.NonNull;
import io.reactivex.e0_2;
import io.reactivex.f0_2;
import io.reactivex.z_2;

/**
 * 描述：接口返回的异常处理
 */
public class ThHandleErrTransformer<T> implements f0_2<T, T> {

    @Override
    public e0_2<T> apply(@NonNull z_2<T> upstream) {
        // Upstream errors are passed to ThHttpResponseFunc, and the source it returns continues
        // the stream.
        return upstream.onErrorResumeNext(new ThHttpResponseFunc());
    }
}
