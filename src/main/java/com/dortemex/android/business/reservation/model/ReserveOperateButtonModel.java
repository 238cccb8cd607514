package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveOperateButtonModel implements Serializable {

    private String buttonName;
    private String functionCode;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}
