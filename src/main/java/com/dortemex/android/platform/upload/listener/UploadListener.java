package com.dortemex.android.platform.upload.listener;

import java.util.List;
import java.util.Map;

/**
 * 一批文件的上传进度和结果
 */
public interface UploadListener {

    /**
     * 全部文件合计的进度
     */
    void progress(long current, long total);

    /**
     * 全部文件结束后在主线程回调
     *
     * @param dataMap         文件路径到上报结果的映射
     * @param imgUrls         上传成功的文件路径
     * @param errorImagePaths 上传失败的文件路径
     */
    void finish(Map<String, Object> dataMap, List<String> imgUrls, List<String> errorImagePaths);
}
