/*
 * Serializable bean of clock-in requirement flags and two failure thresholds, all stored as
 * primitives with plain accessors.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageEmployeeIsNeedClockInModel implements Serializable {


    /**
     * needClockin : false  是否需要打卡
     * overtimeRest : false  是否需要加班休息
     * whitelist : false  白名单
     * faceFailThreshold : 5  面容识别失败限制 ， 可能为空 ，或者为数字
     * gpsFailThreshold : 0    GPS限制 ， 可能为空 ，或者为数字
     */

    private boolean needClockin;
    private boolean overtimeRest;
    private boolean whitelist;
    /**
     * The field comment says these may be empty or a number. As ints they become 0 when empty, so
     * 0 also stands for "no value".
     */
    private int faceFailThreshold;
    private int gpsFailThreshold;

    public boolean isNeedClockin() {
        return needClockin;
    }

    public void setNeedClockin(boolean needClockin) {
        this.needClockin = needClockin;
    }

    public boolean isOvertimeRest() {
        return overtimeRest;
    }

    public void setOvertimeRest(boolean overtimeRest) {
        this.overtimeRest = overtimeRest;
    }

    public boolean isWhitelist() {
        return whitelist;
    }

    public void setWhitelist(boolean whitelist) {
        this.whitelist = whitelist;
    }

    public int getFaceFailThreshold() {
        return faceFailThreshold;
    }

    public void setFaceFailThreshold(int faceFailThreshold) {
        this.faceFailThreshold = faceFailThreshold;
    }

    public int getGpsFailThreshold() {
        return gpsFailThreshold;
    }

    public void setGpsFailThreshold(int gpsFailThreshold) {
        this.gpsFailThreshold = gpsFailThreshold;
    }
}
