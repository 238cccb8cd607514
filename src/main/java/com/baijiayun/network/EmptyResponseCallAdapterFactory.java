/*
 * A Retrofit call adapter factory that wraps the next adapter for Observable return types and
 * passes every other type through unchanged. The wrapper flat-maps each emitted item into a
 * one-item Observable and puts a plain Object in place of a null item. It reports the delegate's
 * response type, so body conversion is unaffected.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * 重写 CallAdapter 去处理后端空返回导致 Rxjava2 抛出 {@link NullPointerException} 的情形
 */

public class EmptyResponseCallAdapterFactory extends CallAdapter.Factory {

    @Nullable
    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, Retrofit retrofit) {
        // nextCallAdapter skips this factory and finds the adapter registered after it, so the
        // wrapper decorates that adapter rather than replacing it.
        CallAdapter<?, ?> callAdapter = retrofit.nextCallAdapter(this, returnType, annotations);
        // The raw type drops the generics, so Observable<LPShortResult<X>> matches here.
        if (getRawType(returnType) == Observable.class) {
            //noinspection unchecked
            return new EmptyResponseObservableCallAdapter((CallAdapter<Observable<?>, ?>) callAdapter);
        }

        return callAdapter;
    }

    private static class EmptyResponseObservableCallAdapter implements CallAdapter<Observable<?>, Object> {
        private final CallAdapter<Observable<?>, ?> delegate;

        public EmptyResponseObservableCallAdapter(CallAdapter<Observable<?>, ?> delegate) {
            this.delegate = delegate;
        }

        @NonNull
        @Override
        public Object adapt(Call<Observable<?>> call) {
            return ((Observable<?>) delegate.adapt(call)).flatMap((Function<Object, Observable<?>>) c -> {
                if (c == null) {
                    return Observable.just(new Object());
                } else {
                    return Observable.just(c);
                }
            });
        }

        @NonNull
        @Override
        public Type responseType() {
            // Delegating keeps the converter's target type the same as without the wrapper.
            return delegate.responseType();
        }
    }
}
