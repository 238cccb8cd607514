/*
 * Serializable request extras that report whether a location was obtained, its coordinates as
 * strings, and the reasons for a location or verification failure.
 */
package com.dortemex.android.business.certification.model;

import java.io.Serializable;

/**
 * 描述：验证扩展请求参数
 */
public class VerifyExtendRequestModel implements Serializable {

    /**
     * Defaults to false when never set, while latitude and longitude stay null; nothing here ties
     * the coordinates to this flag.
     */
    private boolean hasLocation;// 是否获取到定位
    /**
     * Coordinates are kept as text, so their format is whatever the caller sets.
     */
    private String latitude;// 纬度
    private String locateFailReason;// 定位失败原因
    private String longitude;// 经度
    private String verifyFailReason;// 验证失败原因

    public boolean isHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocateFailReason() {
        return locateFailReason;
    }

    public void setLocateFailReason(String locateFailReason) {
        this.locateFailReason = locateFailReason;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getVerifyFailReason() {
        return verifyFailReason;
    }

    public void setVerifyFailReason(String verifyFailReason) {
        this.verifyFailReason = verifyFailReason;
    }
}
