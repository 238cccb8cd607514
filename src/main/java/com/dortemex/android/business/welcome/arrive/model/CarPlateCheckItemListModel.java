/*
 * Serializable result for one checked item: a String code, an int status, the recognised value,
 * and hint and reason text for a failure.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class CarPlateCheckItemListModel implements Serializable {
    private String aiRecogValue;
    /**
     * A primitive int, so it reads 0 when never set, while every String field here reads null.
     */
    private int checkItemStatus;
    /**
     * Held as a String, unlike ArriveStopWorkOrLeaveTagModel's int code, so comparisons must use
     * equals, not ==.
     */
    private String code;
    private String failHint;
    private String failReason;

    public String getAiRecogValue() {
        return aiRecogValue;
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
