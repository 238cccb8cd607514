package com.dortemex.android.platform.upload;

import com.dortemex.android.platform.upload.listener.NetWorkListener;
import com.dortemex.android.platform.upload.listener.SingleUploadProgressListener;

/**
 * 上传一个文件的三步：获取授权、上传文件、上报结果。每一步的成功数据交给下一步。
 * Upload creates one instance per file through the no-argument constructor.
 *
 * @param <A> 授权结果
 * @param <R> 上传结果（上报请求）
 * @param <S> 上报结果
 */
public interface UploadNetWork<A, R, S> {

    void setConfig(UploadConfig config);

    /**
     * 获取上传授权
     */
    void getUploadAuthorization(String path, NetWorkListener<A, String> getAuthorization);

    /**
     * 按授权上传文件
     */
    void uploadImage(A authorization, NetWorkListener<R, String> uploadListener, SingleUploadProgressListener progressListener);

    /**
     * 上报上传结果
     */
    void getReportUploadResult(R uploadResult, NetWorkListener<S, String> getFormResult);
}
