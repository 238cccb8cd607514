/*
 * Serializable holder for a recorded video's address, its first-frame image and its length in
 * seconds. It declares only an all-arguments constructor, so Java supplies no no-argument one; its
 * setters can change the values later.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;

public class MotorcyclePreCheckVideoDataModel implements Serializable {
    //视频地址
    private String url;

    //视频第一帧的图片
    private String videoFirstImageUrl;

    //视频时长
    private int videoSeconds;

    /**
     * Stores the three values as given, with no checks; null strings are accepted.
     */
    public MotorcyclePreCheckVideoDataModel(String url, String videoFirstImageUrl, int videoSeconds) {
        this.url = url;
        this.videoFirstImageUrl = videoFirstImageUrl;
        this.videoSeconds = videoSeconds;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoFirstImageUrl() {
        return videoFirstImageUrl;
    }

    public int getVideoSeconds() {
        return videoSeconds;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoFirstImageUrl(String videoFirstImageUrl) {
        this.videoFirstImageUrl = videoFirstImageUrl;
    }

    public void setVideoSeconds(int videoSeconds) {
        this.videoSeconds = videoSeconds;
    }
}
