package com.dortemex.android.lib.tigertalk.http.exception;

/**
 * A request of the chat SDK failed: network, server or data trouble.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
