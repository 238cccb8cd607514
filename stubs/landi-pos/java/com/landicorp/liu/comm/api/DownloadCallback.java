// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.liu.comm.api;

/** Progress of a firmware download to a reader. */
public interface DownloadCallback {
    void onDownloadProgress(int current, int total);

    void onDownloadError(int code);

    void onDownloadComplete();
}
