package com.dortemex.android.lib.http.callback;

import com.dortemex.android.lib.http.exception.ThApiException;

/**
 * 描述：下载回调，都在主线程调用：onStart，进度 update，完成时 onComplete 给出保存的文件路径，
 * 失败时 onError。
 */
public abstract class ThDownloadProgressCallBack<T> {

    public abstract void onStart();

    public abstract void onError(ThApiException e);

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);
}
