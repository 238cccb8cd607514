/*
 * Serializable result holding a button label with its int code, a check message, a flag for
 * whether the plate check is switched on, and the plate number itself.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class UploadCarStickersModel implements Serializable {
    private String button;//按钮
    /**
     * Primitive int, so 0 is both the default and a possible code value.
     */
    private int buttonCode;//按钮编码
    private String checkMessage;//检测提示信息
    private boolean checkSwitch;//车牌检查是否开启
    private String licensePlateNumber;//车牌号

    public String getButton() {
        return button;
    }

    public int getButtonCode() {
        return buttonCode;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    /**
     * Boolean getter named getCheckSwitch rather than isCheckSwitch; returns false when never set.
     */
    public boolean getCheckSwitch() {
        return checkSwitch;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setButtonCode(int buttonCode) {
        this.buttonCode = buttonCode;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }

    public void setCheckSwitch(boolean checkSwitch) {
        this.checkSwitch = checkSwitch;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }
}
