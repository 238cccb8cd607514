/*
 * Plain data holder for one media entry: an image url, an optional video url, an integer type and
 * footer type, and a list of child entries of the same class, so entries can nest into a tree. It
 * has no logic beyond getters and setters.
 */
package com.dortemex.android.platform.tool.model;

import java.util.List;

public class CommonMedia {

    /**
     * type : 类型
     * url  : 图片
     * videoUrl : 视频
     */
    private int footerType;

    private List<CommonMedia> subItem;
    private int type;
    private String url;
    private String videoUrl;

    public int getFooterType() {
        return footerType;
    }

    public List<CommonMedia> getSubItem() {
        return subItem;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public void setSubItem(List<CommonMedia> subItem) {
        this.subItem = subItem;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
