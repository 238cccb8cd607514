/*
 * Serializable bean for one sample media item of the capture guidance, listed in
 * MotorcyclePhotoConfigModel's simpleResources under that config's simpleResourceTitle.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;

/**
 * Description : 采集规范
 */
public class SimpleResourceModel implements Serializable {

    /**
     * Kept as a plain string, so readers compare it by text; the video fields share their names
     * with those in MotorcycleImgModel.
     */
    private String mediaType;
    private String url;
    private String videoFirstImageUrl;
    /**
     * Length in whole seconds as an int; it is 0 when unset.
     */
    private int videoSeconds;

    public String getMediaType() {
        return mediaType;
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

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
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
