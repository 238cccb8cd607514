package com.dortemex.android.thbase.lanhu.model;

import java.io.Serializable;

/**
 * One cell of a picture/video list: the picture (or video cover) url, the video url for videos,
 * and the type (0 picture, 1 video). An item without a url is the "add" cell.
 */
public class MediaItem implements Serializable {

    private String url;
    private String videoUrl;
    private Integer type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
