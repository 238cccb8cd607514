package net.melsatia;

import okhttp3.Call;

/**
 * There are two onSucceed overloads. NullSafeRequestCallback routes the two-argument form into the
 * one-argument one and discards the cache flag.
 */
public interface RequestCallback<T> {

    /**
     * Request call for the start.
     *
     * @param call the request call.
     */
    default void onStart(Call call) {
        RequestCallbackDispatch.notifyStart(this, call);
    }

    /**
     * Request call for the end.
     *
     * @param call the request call.
     */
    default void onEnd(Call call) {
        RequestCallbackDispatch.notifyEnd(this, call);
    }

    /**
     * Successful result.
     *
     * @param response response data after the success of the request.
     */
    void onSucceed(T response);

    /**
     * Successful result.
     *
     * @param response response data after the success to request.
     * @param isFromCache is it the result of the cache.
     */
    default void onSucceed(T response, boolean isFromCache) {
        RequestCallbackDispatch.notifySucceed(this, response, isFromCache);
    }

    /**
     * failed result.
     *
     * @param e the error.
     */
    void onFail(Exception e);

}
