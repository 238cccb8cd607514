/*
 * Holds a location text and its code as two String fields with plain getters and setters;
 * DeviceCheckAndResultModel uses it for the device's basic info.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;

/**
 * 设备基础信息
 */
public class DeviceBaseInfoModel implements Serializable {

    private String location;
    private String locationCode;

    public String getLocation() {
        return location;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }
}
