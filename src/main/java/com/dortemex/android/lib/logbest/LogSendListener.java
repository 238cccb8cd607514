package com.dortemex.android.lib.logbest;

/**
 * Told the outcome of one log upload: the HTTP status code (-1 when no response came) and the
 * response body, if any.
 */
public interface LogSendListener {
    void onLogSendCompleted(int httpCode, byte[] data);
}
