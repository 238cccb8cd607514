/*
 * Enum giving each driving-license upload action a fixed string, read back through getValue.
 */
package com.dortemex.android.business.employee.contants;

/**
 * 驾驶证上传动作指令常量类
 */
public enum DrivingLicenseAction {

    OPEN_POPUP("openPopup"),
    NO_DRIVING_LICENSE("noDrivingLicense"),;

    private String value;

    DrivingLicenseAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
