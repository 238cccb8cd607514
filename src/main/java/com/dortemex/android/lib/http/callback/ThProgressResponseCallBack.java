package com.dortemex.android.lib.http.callback;

/**
 * 描述：上传进度回调，在写出请求体的线程上调用
 */
public interface ThProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
