package com.dortemex.android.lib.logbest;

/**
 * Entry point for pages that ask for an upload of the written logs.
 */
public final class LogBest {

    private LogBest() {
    }

    /**
     * Uploads the log files written between startDate and endDate (yyyy-MM-dd, inclusive).
     */
    public static void upload(String startDate, String endDate, LogSendListener listener) {
        Logger2.uploadLogs(startDate, endDate, null, listener);
    }
}
