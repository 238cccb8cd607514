package com.dortemex.android.platform.upload.listener;

/**
 * 单个文件的上传进度
 */
public interface SingleUploadProgressListener {

    /**
     * @param current   已上传
     * @param max       总量
     * @param imagePath 文件路径
     * @param position  文件在上传列表中的位置
     */
    void progress(long current, long max, String imagePath, int position);

    /**
     * @param current 已上传
     * @param total   总量
     */
    void progress(long current, long total);
}
