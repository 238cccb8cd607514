package com.dortemex.android.platform.upload.inter;

/**
 * 请求体写出进度
 */
public interface ProgressListener {

    /**
     * @param current 已写出
     * @param total   总量
     * @param done    是否写完
     */
    void loading(long current, long total, boolean done);
}
