/*
 * Serializable bean for the capture rules of a pre-check item, reached through
 * MotorcyclePreCheckItemModel.getPhotoConfig. The transit activity converts the whole object to
 * JSON with fastjson for the "photoConfig" extra, so each getter's property name becomes a key in
 * that text, and renaming a getter changes the key.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 照片采集配置
 */
public class MotorcyclePhotoConfigModel implements Serializable {
    private String captureType;
    /**
     * Stored as given; both size bounds are 0 when unset, and the same holds for the video second
     * bounds.
     */
    private int maxSize;
    private int minSize;
    /**
     * Because its getter uses the is prefix, fastjson writes this as needImageMarker, not
     * isNeedImageMarker.
     */
    private boolean needImageMarker;
    private String simpleResourceTitle;
    /**
     * The list is kept and returned by reference, with no copying; it may be null.
     */
    private List<SimpleResourceModel> simpleResources;
    private int videoMaxSeconds;
    private int videoMinSeconds;

    public String getCaptureType() {
        return captureType;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public String getSimpleResourceTitle() {
        return simpleResourceTitle;
    }

    public List<SimpleResourceModel> getSimpleResources() {
        return simpleResources;
    }

    public int getVideoMaxSeconds() {
        return videoMaxSeconds;
    }

    public int getVideoMinSeconds() {
        return videoMinSeconds;
    }

    public boolean isNeedImageMarker() {
        return needImageMarker;
    }

    public void setCaptureType(String captureType) {
        this.captureType = captureType;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setNeedImageMarker(boolean needImageMarker) {
        this.needImageMarker = needImageMarker;
    }

    public void setSimpleResourceTitle(String simpleResourceTitle) {
        this.simpleResourceTitle = simpleResourceTitle;
    }

    public void setSimpleResources(List<SimpleResourceModel> simpleResources) {
        this.simpleResources = simpleResources;
    }

    public void setVideoMaxSeconds(int videoMaxSeconds) {
        this.videoMaxSeconds = videoMaxSeconds;
    }

    public void setVideoMinSeconds(int videoMinSeconds) {
        this.videoMinSeconds = videoMinSeconds;
    }
}
