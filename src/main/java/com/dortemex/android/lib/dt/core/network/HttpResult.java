/*
 * Carries one request's outcome; code stays 0 with exception set when no status arrived, and
 * toString formats every field for logging.
 */
package com.dortemex.android.lib.dt.core.network;

import java.util.Locale;

public class HttpResult {
    public int code;
    public String location;
    public String errorMsg;
    public Exception exception;
    public long contentLength;
    public String body;

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "code:%d\nresult:%s\nlocation:%s\nerrorMsg:%s\nexception:%s",
                code, body, location, errorMsg, exception == null ? "" : exception.getMessage()
        );
    }
}
