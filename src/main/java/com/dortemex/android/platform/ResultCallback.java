package com.dortemex.android.platform;

/**
 * Result of a finished call: success with the value, or failed with the code, the message and the
 * trace id of the request.
 */
public interface ResultCallback<T> {

    void success(T result);

    void failed(int code, String msg, String traceId);
}
