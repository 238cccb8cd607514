/*
 * RequestCallback's default methods call these statics; notifySucceed calls the one-argument
 * onSucceed, which keeps the two-argument default from calling itself again.
 */
package net.melsatia;

import okhttp3.Call;

public final class RequestCallbackDispatch<T> {

    public static void notifySucceed(RequestCallback callback, Object result, boolean cache) {
        callback.onSucceed(result);
    }

    public static void notifyStart(RequestCallback callback, Call call) {
    }

    public static void notifyEnd(RequestCallback callback, Call call) {
    }
}
