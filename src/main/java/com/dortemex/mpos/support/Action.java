/*
 * Callbacks for a timed job: the work that emits a result, the result handler and the timeout
 * handler.
 */
package com.dortemex.mpos.support;

import com.dortemex.mpos.model.BaseToModel;

import io.reactivex.ObservableEmitter;

/**
 * 执行器进行时的事件，以及超时回调
 */
public interface Action<T extends BaseToModel> {

    void excute(ObservableEmitter<T> emitter);

    /**
     * Receives the result's state value together with the result.
     */
    void callback(int stata, T body);

    void timeOut(Throwable throwable);
}
