/*
 * Serializable bean for one captured image or video entry in a pre-check item's imgs list, with
 * URLs, marker text, a sub-value string and video details. The transit activity reads only
 * imageType: any entry with value 1 sends the flow to the detail screen instead of video capture.
 * The video fields share their names with those in MotorcyclePreCheckVideoDataModel and
 * SimpleResourceModel.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;

/**
 * Description : 摩托图片数据
 */
public class MotorcycleImgModel implements Serializable {
    private String errorMarkers;
    private int imageAssociationType;
    /**
     * Compared with 1 in routeByImageType. Because this is a primitive, an entry whose type was
     * never set reads 0 and counts as not type 1.
     */
    private int imageType;
    private String optionSv;
    private String originUrl;
    private String url;
    private String videoFirstImageUrl;
    /**
     * Length in whole seconds as an int; it is 0 when unset.
     */
    private int videoSeconds;

    public String getErrorMarkers() {
        return errorMarkers;
    }

    public int getImageAssociationType() {
        return imageAssociationType;
    }

    public int getImageType() {
        return imageType;
    }

    public String getOptionSv() {
        return optionSv;
    }

    public String getOriginUrl() {
        return originUrl;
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

    public void setErrorMarkers(String errorMarkers) {
        this.errorMarkers = errorMarkers;
    }

    public void setImageAssociationType(int imageAssociationType) {
        this.imageAssociationType = imageAssociationType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setOptionSv(String optionSv) {
        this.optionSv = optionSv;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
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
