/*
 * Receives the outcome of one queued full-package download and keeps the paths and product that
 * the later size check, unzip and rename steps read from it.
 */
package cn.DorteMex.ew.manage;

import android.annotation.SuppressLint;

import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.ew.util.EwLog;
import cn.DorteMex.ew.util.FileUtils2;

import java.io.File;

/**
 * Implements the HTTP layer's callback type, while callback holds this package's
 * DownloadCallback2, which has the same simple name.
 */
final class DownloadListener2 implements cn.DorteMex.ew.http.DownloadCallback2 {
   final EwProduct product;
   final String zipPath;
   final String targetDir;
   final String unzipDir;
   final DownloadCallback2 callback;
   final String url;
   final String prefix;
    final String trackType;

    DownloadListener2(String url, DownloadCallback2 mainThread, String zipPath, String unzipDir, EwProduct product,
                      String prefix, String trackType, String targetDir) {
        this.url = url;
        this.callback = mainThread;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.product = product;
        this.prefix = prefix;
        this.trackType = trackType;
        this.targetDir = targetDir;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFailure(final int status, final String info) {
        EwLog.i("JsBridgeDebug EWSDK 全量下载失败"+product.getName());
        if (callback != null) {
            // Joins status and info with a bar, so 404 and "not found" give "404|not found"; a
            // null callback skips reporting.
            callback.onFailed(status+"|"+info);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSuccess(final File file) {

        // Before any unzip, the downloaded file is checked against the size reported for the same
        // url.
        FileUtils2.getFileSize(url, new FileSizeVerifyCallback(this, file));
    }
}
