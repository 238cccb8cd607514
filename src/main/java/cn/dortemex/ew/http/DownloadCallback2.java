/*
 * Receives one download's progress value, its failure code with a message, or the finished file.
 */
package cn.DorteMex.ew.http;

import java.io.File;

public interface DownloadCallback2 {

    void onProgress(int progress);

    void onFailure(int statusCode, String errorMsg);

    void onSuccess(File file);
}
