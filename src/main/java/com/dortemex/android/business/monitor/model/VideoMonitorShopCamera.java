/*
 * Holds one area, its code and name, with the list of VideoMonitorCameraInfo cameras in it;
 * VideoMonitorShopCameraResult groups these areas.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 区域及其摄像头列表
 */
public class VideoMonitorShopCamera implements Serializable {

    private String areaCode;
    private String areaName;
    /**
     * Stored and returned by reference, and null until set, so readers must check it before
     * iterating.
     */
    private List<VideoMonitorCameraInfo> cameraInfoList;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<VideoMonitorCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCameraInfoList(List<VideoMonitorCameraInfo> cameraInfoList) {
        this.cameraInfoList = cameraInfoList;
    }
}
