/*
 * Describes one button of a storage-battery dialog: its action code, its label, a grayed-out flag
 * with the message shown when it cannot be clicked, and an optional reconfirmation dialog.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * 按键信息
 */
public class OnlineStorageBatteryButtonModel implements Serializable {

    /**
     * An annotation used only as a holder for the string codes that the code field is expected to
     * carry, covering cancel, confirm, no battery obtained and manual-input request.
     */
    public @interface OnlineStorageBatteryButtonCode {
        // 取消
        String BATTERY_BUTTON_CODE_CANCEL = "cancel";
        // 确认
        String BATTERY_BUTTON_CODE_CONFIRM = "confirm";
        // 未拿到蓄电池
        String BATTERY_BUTTON_CODE_HAS_NOT_BATTERY = "batteryNoPower";
        // 手动申请代码
        String BATTERY_BUTTON_CODE_APPLY_MANUAL_INPUT = "manualApply";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGrayedOut() {
        return grayedOut;
    }

    public void setGrayedOut(boolean grayedOut) {
        this.grayedOut = grayedOut;
    }

    public String getUnableClickAlertMessage() {
        return unableClickAlertMessage;
    }

    public void setUnableClickAlertMessage(String unableClickAlertMessage) {
        this.unableClickAlertMessage = unableClickAlertMessage;
    }

    public OnlineStorageBatteryDialogModel getReconfirmPopupDetail() {
        return reconfirmPopupDetail;
    }

    public void setReconfirmPopupDetail(OnlineStorageBatteryDialogModel reconfirmPopupDetail) {
        this.reconfirmPopupDetail = reconfirmPopupDetail;
    }

    private String code;
    private String name;
    /**
     * When this flag is set, unableClickAlertMessage holds the text that goes with the disabled
     * button.
     */
    private boolean grayedOut;
    private String unableClickAlertMessage;
    // 重新确认信息
    private OnlineStorageBatteryDialogModel reconfirmPopupDetail;
}
