package com.dortemex.android.lib.http.func;

import com.dortemex.android.lib.http.exception.ThApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 描述：把请求过程中的异常统一转换为 ThApiException
 */
public class ThHttpResponseFunc<T> implements Function<Throwable, ObservableSource<? extends T>> {
    @Override
    public ObservableSource<? extends T> apply(Throwable throwable) {
        return Observable.error(ThApiException.handleException(throwable));
    }
}
