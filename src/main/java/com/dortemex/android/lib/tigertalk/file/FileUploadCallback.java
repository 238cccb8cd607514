package com.dortemex.android.lib.tigertalk.file;

/**
 * Callback for file upload results.
 */
public interface FileUploadCallback {

    /**
     * On file upload success
     *
     * @param cloudUrl file path returned by the server
     */
    void onSucceed(String cloudUrl);

    /**
     * Upload failed
     *
     * @param localFile failure description
     * @param exception exception info
     */
    void onFailed(String localFile, Exception exception);

}
