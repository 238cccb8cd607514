package com.dortemex.android.thbase.lanhu.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;

import java.io.Serializable;

/**
 * 图片：本地路径或网络地址，类型标记和标题；有视频时带视频地址
 */
public class Img implements Serializable, IViewPicAbstractModel {

    private String url;
    private String netUrl;
    private boolean isNetUrl;
    /**
     * 类型标记，如添加按钮、占位图
     */
    private String type;
    private String title;
    private String videoUrl;

    public Img() {
    }

    public Img(String url) {
        this.url = url;
    }

    public Img(String url, String type) {
        this.url = url;
        this.type = type;
    }

    /**
     * With isNetUrl the address is also kept as the network address.
     */
    public Img(String url, boolean isNetUrl) {
        this.url = url;
        this.isNetUrl = isNetUrl;
        if (isNetUrl) {
            this.netUrl = url;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNetUrl() {
        return netUrl;
    }

    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    /**
     * This overload sets the flag, not the address.
     */
    @Override
    public void setNetUrl(boolean netUrl) {
        isNetUrl = netUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getDisplayName() {
        return title;
    }

    /**
     * The local path while there is one, otherwise the network address.
     */
    @Override
    public String getShowImageUrl() {
        if (TextUtils.isEmpty(url) && isNetUrl) {
            return netUrl;
        }
        return url;
    }
}
