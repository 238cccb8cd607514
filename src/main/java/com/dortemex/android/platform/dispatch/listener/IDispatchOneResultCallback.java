/*
 * Generic callback that delivers a single result of type T.
 */
package com.dortemex.android.platform.dispatch.listener;

public interface IDispatchOneResultCallback<T> {
    void callback(T result);
}
