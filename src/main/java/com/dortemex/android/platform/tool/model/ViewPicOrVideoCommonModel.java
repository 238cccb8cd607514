/*
 * Extends the image model with an optional video url, which is set only through the two-argument
 * constructor and read through getVideoUrl. Equality and hashing are inherited, so the video url
 * plays no part in them.
 */
package com.dortemex.android.platform.tool.model;

import com.dortemex.android.platform.tool.inter.IViewPicOrVideoAbstractModel;

/**
 * 可放视频的图片
 */

public class ViewPicOrVideoCommonModel extends ViewPicCommonModel implements IViewPicOrVideoAbstractModel {
    private String videoUrl;

    public ViewPicOrVideoCommonModel() {
        super();
    }

    public ViewPicOrVideoCommonModel(String url) {
        super(url);
    }

    public ViewPicOrVideoCommonModel(String url, String videoUrl) {
        super(url);
        this.videoUrl = videoUrl;
    }
    /**
     * getter method
     *
     * @return the videoUrl
     */
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }
}
