/*
 * Turns a document address into a local file path for a callback: addresses starting with "http"
 * are downloaded into the app cache folder, and anything else is handed back as it is. getFile
 * stores the context, URL and type in fields of the shared instance, derives a file name from
 * them, and then calls downLoadFile, which picks an Activity to host a progress dialog. The
 * download callbacks send percentages to the dialog handler, and send the final path, or an empty
 * string on failure, to FilePathCallback.
 */
package com.dortemex.android.business.base.toolkit;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpProgressResponse;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import logging.Logger2;

import java.lang.ref.WeakReference;

public class FileDownloader {

    private static FileDownloader instance;

    private Context context;

    private String url;

    private String fileType;

    private ProgressDialogHandler progressHandler;


    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private String buildCachedUrl(Context context, String fileName) {
        return FileUtils2.getCacheBaseUrl(context) + fileName;
    }

    private String generateFileName() {
        try {
            //  获取url中的文件名称
            String[] urlPaths = url.split("[?#]")[0].split("/");
            if (urlPaths.length > 0) {
                String fileName = urlPaths[urlPaths.length - 1].toLowerCase();
                if (!fileName.endsWith(getFileExtension())) {
                    fileName += getFileExtension();
                }
                return fileName;
            } else {
                return System.currentTimeMillis() + getFileExtension();
            }
        } catch (Exception e) {
            return System.currentTimeMillis() + getFileExtension();
        }
    }

    private String getFileExtension() {
        String fileExtension = "";
        switch (fileType) {
            case "ppt":
                fileExtension = ".ppt";
                break;
            case "pdf":
                fileExtension = ".pdf";
                break;
            case "excel":
                fileExtension = ".xls";
                break;
            case "word":
                fileExtension = ".doc";
                break;
        }
        return fileExtension;
    }

    private boolean isFileCached(String filePath) {
        return FileUtils2.isFileExistByPath(filePath);
    }

    private boolean isRemoteUrl(String url) {
        // 判断字符串是否为网络地址
        return url.startsWith("http");
    }


    public void getFile(Context context, String url, String fileType, FilePathCallback callback) {

        this.context = context;
        this.url = url;
        this.fileType = fileType;

        // Local paths come back synchronously, with no download and no dialog.
        if (!isRemoteUrl(url)) {
            this.context = context.getApplicationContext();
            callback.getFilePath(url);
            return;
        }

        String fileName = generateFileName();
        String filePath = buildCachedUrl(context.getApplicationContext(), fileName);

        // A cached file is only logged; the download below still runs and writes to the same
        // folder and name.
        if (isFileCached(filePath)) {
            Logger2.e("取消缓存");
        }


        // downLoadFile reads this.context, so the caller's context must still be stored here for
        // an Activity to host the dialog; only after this call does the singleton switch to the
        // application context.
        downLoadFile(url, FileUtils2.getCacheBaseUrl(context), fileName, callback);
        this.context = context.getApplicationContext();

    }


    /**
     * When neither the context nor BaseApplication yields an Activity, the download runs with no
     * dialog. Exceptions thrown during setup are printed and swallowed, so the callback is not
     * called.
     */
    public void downLoadFile(String url, String folderPath, String fileName, FilePathCallback callback) {
        try {
            // 1、初始化progressHandler
            Activity currentActivity;
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
            } else {
                currentActivity = BaseApplication.getInstance().getTopActivity();
            }
            if (currentActivity != null) {
                progressHandler = new ProgressDialogHandler(new WeakReference<>(currentActivity), "文件加载中", ProgressDialogHandler.LoadingType.Progress);
            } else {
                progressHandler = null;
            }
            // The final copy keeps this download's callbacks on their own handler, even if a later
            // call replaces progressHandler.
            final ProgressDialogHandler handler = progressHandler;
            if (handler != null) {
                //显示进度条
                Message msg = Message.obtain();
                // What 1 carries the percentage in arg1; failure sends 2 and completion sends 3.
                msg.what = 1;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }

            THHttpPlatFormRequest.builder(currentActivity, url).response(new THHttpProgressResponse<String>() {
                @Override
                public void success(Object result) {

                }

                @Override
                public void failed(int failedCode, String msg, String detailMessage) {
                    //  下载失败
                    if (callback != null) {
                        callback.getFilePath("");
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onComplete(String localPath) {
                    //  下载完成
                    if (callback != null) {
                        callback.getFilePath(localPath);
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    //  下载进度更新
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // For example, 512 of 2048 bytes gives 25. With a content length of 0 the
                        // division is skipped, and arg1 stays at 0 from the freshly obtained
                        // message.
                        if (contentLength != 0) {
                            msg.arg1 = (int) (bytesRead * 100.0f / contentLength);
                        }
                        Logger2.e("msg.arg1 = " + msg.arg1);
                        handler.sendMessage(msg);
                    }
                }
            }).build().downFile(folderPath, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FilePathCallback {
        void getFilePath(String localFilePath);
    }
}
