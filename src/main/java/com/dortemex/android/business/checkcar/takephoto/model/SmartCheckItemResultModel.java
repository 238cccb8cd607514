/*
 * Serializable result of one automated check item: the item's name and code, the value it
 * recognized, an integer status, and a hint string and a reason string for a failed check.
 * SmartCheckResultModel gathers lists of these in its checkItemList.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class SmartCheckItemResultModel implements Serializable {
    private String aiRecogValue;
    private String checkItemName;
    /**
     * As a primitive int this defaults to 0 when never set, and this class gives no meaning to any
     * of its values.
     */
    private int checkItemStatus;
    private String code;
    private String failHint;
    private String failReason;

    public String getAiRecogValue() {
        return aiRecogValue;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public int getCheckItemStatus() {
        return checkItemStatus;
    }

    public String getCode() {
        return code;
    }

    public String getFailHint() {
        return failHint;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setAiRecogValue(String aiRecogValue) {
        this.aiRecogValue = aiRecogValue;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public void setCheckItemStatus(int checkItemStatus) {
        this.checkItemStatus = checkItemStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFailHint(String failHint) {
        this.failHint = failHint;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
