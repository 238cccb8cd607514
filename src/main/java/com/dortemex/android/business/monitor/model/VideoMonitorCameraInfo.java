/*
 * Holds one camera's identifiers and name, three int status codes and an int platform, with plain
 * getters and setters and no logic. The status fields are bare ints: nothing here names their
 * values or limits their range. Each one reads 0 until set, so 0 also stands for an unset value.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;

/**
 * 摄像头信息
 */
public class VideoMonitorCameraInfo implements Serializable {

    private String channelId;
    private String deviceCode;
    private String deviceName;
    /**
     * Kept apart from repairStatus and videoUnavailableRepairStatus; setting any one of them never
     * changes the others.
     */
    private int deviceStatus;
    private int repairStatus;
    private String videoId;
    /**
     * An int here, while the detection models hold a field with the same name as a String, so
     * copying a value between them needs a conversion.
     */
    private int videoPlatform;
    private int videoUnavailableRepairStatus;

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public int getRepairStatus() {
        return repairStatus;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoPlatform() {
        return videoPlatform;
    }

    public int getVideoUnavailableRepairStatus() {
        return videoUnavailableRepairStatus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setRepairStatus(int repairStatus) {
        this.repairStatus = repairStatus;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlatform(int videoPlatform) {
        this.videoPlatform = videoPlatform;
    }

    public void setVideoUnavailableRepairStatus(int videoUnavailableRepairStatus) {
        this.videoUnavailableRepairStatus = videoUnavailableRepairStatus;
    }
}
