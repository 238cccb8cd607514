/*
 * Describes one operation button of an arrival detail: its button name, display name, function
 * code, option status and a message for when it is disabled. All are strings that are stored and
 * returned unchanged.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * @description 操作按钮
 **/
public class ArriveShopDetailOperationButtonModel implements Serializable {
    private String optionStatus;
    private String buttonName;
    /**
     * functionCode and optionStatus are free strings with no validation here.
     * ArriveShopFunctionInfoModel carries fields with the same names and types.
     */
    private String functionCode;
    private String displayName;
    private String disableMessage;


    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getDisableMessage() {
        return disableMessage;
    }

    public void setDisableMessage(String disableMessage) {
        this.disableMessage = disableMessage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }
}
