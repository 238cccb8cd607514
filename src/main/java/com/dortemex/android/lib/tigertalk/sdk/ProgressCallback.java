/*
 * Progress and result callback. TTClient.login reports through onSuccess, or through onError with
 * codes 10001 to 10003.
 */
package com.dortemex.android.lib.tigertalk.sdk;

public interface ProgressCallback {

    void onProgress(int progress, String status);

    void onError(int errorCode, String error);

    void onSuccess();
}
