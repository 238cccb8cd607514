/*
 * Generic callback that delivers two results, of types T and R.
 */
package com.dortemex.android.platform.dispatch.listener;

public interface IDispatchTwoResultCallback<T, R> {
    void callback(T result1, R result2);
}
