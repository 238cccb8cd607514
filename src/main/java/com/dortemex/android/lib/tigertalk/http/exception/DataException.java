package com.dortemex.android.lib.tigertalk.http.exception;

/**
 * The answer arrived but could not be turned into the expected data.
 */
public class DataException extends HttpException {

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
