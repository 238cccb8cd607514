package com.dortemex.android.platform.takephoto.service;

import android.app.Activity;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.takephoto.callback.IUploadImgCallBack;

import java.util.List;

/**
 * Service contract for the photo module. The two uploadImg overloads differ only in the
 * needCompress flag. doPreviewPic opens the urls list at the given position.
 */
@THServiceInterfaceDeclare
public interface ITakePhotoService {
    /**
     * 获取techId
     **/
    int getTechId();

    /**
     * 获取技师名称
     **/
    String getTechName();

    /**
     * 上传图片
     *
     * @param activity
     * @param path           图片路径
     * @param iUploadImgCall 回调
     **/
    void uploadImg(Activity activity, String path, IUploadImgCallBack iUploadImgCall);

    /**
     * @param activity
     * @param path           图片路径
     * @param needCompress   是否压缩
     * @param iUploadImgCall 回调
     **/
    void uploadImg(Activity activity, String path, boolean needCompress, IUploadImgCallBack iUploadImgCall);

    /**
     * <p>描述：图片预览</p>
     *
     * @param position 初始显示的图片位置
     * @param urls     网络图片地址，String类型集合
     **/
    void doPreviewPic(Activity activity, int position, List<String> urls);
}
