/*
 * Serializable display config for battery check options: three flags for whether each option is
 * shown and scanning is enabled, plus an optional alert message model.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * Unlike the flags in OnlineBatteryScanConfig, these three start true, so an option stays shown
 * and scanning stays enabled unless a false value is set.
 */
public class OnlineCheckBatteryOptionShowConfigModel implements Serializable {
    //是否展示蓄电池检测选项
    private boolean showBatteryTypeOptionFlag = true;
    //是否展示无需检测选项
    private boolean showNotBatteryTypeOptionFlag = true;
    //是否启用扫描选项
    private boolean scanEnableFlag = true;
    //蓄电池检测提示弹框
    private OnlineCheckBatteryOptionShowConfigAlertMessageModel batteryAlertMessage;

    /**
     * Returns null when no alert message was set.
     */
    public OnlineCheckBatteryOptionShowConfigAlertMessageModel getBatteryAlertMessage() {
        return batteryAlertMessage;
    }

    public boolean isScanEnableFlag() {
        return scanEnableFlag;
    }

    public boolean isShowBatteryTypeOptionFlag() {
        return showBatteryTypeOptionFlag;
    }

    public boolean isShowNotBatteryTypeOptionFlag() {
        return showNotBatteryTypeOptionFlag;
    }

    public void setBatteryAlertMessage(OnlineCheckBatteryOptionShowConfigAlertMessageModel batteryAlertMessage) {
        this.batteryAlertMessage = batteryAlertMessage;
    }

    public void setScanEnableFlag(boolean scanEnableFlag) {
        this.scanEnableFlag = scanEnableFlag;
    }

    public void setShowBatteryTypeOptionFlag(boolean showBatteryTypeOptionFlag) {
        this.showBatteryTypeOptionFlag = showBatteryTypeOptionFlag;
    }

    public void setShowNotBatteryTypeOptionFlag(boolean showNotBatteryTypeOptionFlag) {
        this.showNotBatteryTypeOptionFlag = showNotBatteryTypeOptionFlag;
    }
}
