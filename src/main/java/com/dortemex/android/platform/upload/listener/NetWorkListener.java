package com.dortemex.android.platform.upload.listener;

/**
 * 单步上传请求的结果
 *
 * @param <S> 成功时的数据
 * @param <F> 失败时的信息
 */
public interface NetWorkListener<S, F> {

    void success(S data);

    void failed(F error);
}
