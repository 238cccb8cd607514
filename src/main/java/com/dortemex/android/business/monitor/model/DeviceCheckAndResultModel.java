/*
 * Groups the outcome of a device check: button state strings, the basic info object, the last
 * check time, and a list of DeviceCheckProjectModel. Each project in turn holds its own list of
 * DeviceCheckItemModel, so together these classes form a tree running from result to projects to
 * items. The accessors keep and return references, so changes made through a returned list or
 * nested object alter this model.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 车检结果及检测项
 */
public class DeviceCheckAndResultModel implements Serializable {

    /**
     * Held as a String, with its description in a separate field; nothing here keeps the two
     * consistent.
     */
    private String buttonStatus;
    private String buttonStatusDesc;
    private DeviceBaseInfoModel deviceBasicInfo;
    private String lastCheckTime;
    private List<DeviceCheckProjectModel> deviceCheckProjectList;

    public String getButtonStatus() {
        return buttonStatus;
    }

    public String getButtonStatusDesc() {
        return buttonStatusDesc;
    }

    public DeviceBaseInfoModel getDeviceBasicInfo() {
        return deviceBasicInfo;
    }

    public List<DeviceCheckProjectModel> getDeviceCheckProjectList() {
        return deviceCheckProjectList;
    }

    public String getLastCheckTime() {
        return lastCheckTime;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public void setButtonStatusDesc(String buttonStatusDesc) {
        this.buttonStatusDesc = buttonStatusDesc;
    }

    public void setDeviceBasicInfo(DeviceBaseInfoModel deviceBasicInfo) {
        this.deviceBasicInfo = deviceBasicInfo;
    }

    public void setDeviceCheckProjectList(List<DeviceCheckProjectModel> deviceCheckProjectList) {
        this.deviceCheckProjectList = deviceCheckProjectList;
    }

    public void setLastCheckTime(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

}
