package com.dortemex.android.platform.tool.inter;

/**
 * 可放视频的图片
 */
public interface IViewPicOrVideoAbstractModel extends IViewPicAbstractModel {

    /**
     * 视频地址，为空时只是图片
     */
    String getVideoUrl();
}
