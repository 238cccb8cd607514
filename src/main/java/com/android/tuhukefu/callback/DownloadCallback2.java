/*
 * Reports a download as a File or as an error code and message, plus progress in integer percent.
 */
package com.android.tuhukefu.callback;

import java.io.File;

public interface DownloadCallback2 {
    void onSuccess(File file);

    void onFailure(int code, String msg);

    void onProgress(int percent);
}
