/*
 * Plain mutable record of one send batch; hasUrl is false for a null or empty url.
 */
package com.dortemex.android.lib.logbest;

import android.text.TextUtils;

class LogBatch {

    boolean active;
    int sendCount;
    int retryCount;
    long startTime;
    long endTime;
    String url;
    String errorMessage = "";

    boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }
}
