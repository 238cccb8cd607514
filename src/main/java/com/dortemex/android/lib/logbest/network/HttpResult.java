/*
 * A plain holder for one HTTP call's outcome: status code, body or error body, redirect location,
 * content length and exception. toString formats every field for logging and shows the exception's
 * message, or nothing when there is no exception.
 */
package com.dortemex.android.lib.logbest.network;

import java.util.Locale;

public class HttpResult {

    public int code = 0;
    public String result;
    public String location;
    /**
     * getContentLength returns -1 when the server sends no length.
     */
    public long contentLength;
    public String errorBody;
    public Exception exception;



    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "code:%d\nresult:%s\nlocation:%s\nerrorMsg:%s\nexception:%s",
                code, result, location, errorBody, exception == null ? "" : exception.getMessage());
    }

}
