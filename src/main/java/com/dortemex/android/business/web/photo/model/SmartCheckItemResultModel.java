/*
 * Serializable bean for one check item inside the smart check response, read by SmartCheckHelper
 * to build its failure dialog.
 */
package com.dortemex.android.business.web.photo.model;

import java.io.Serializable;

public class SmartCheckItemResultModel implements Serializable {

    private String checkItemName;
    /**
     * SmartCheckHelper treats only the value 1 as a failed item.
     */
    private int checkItemStatus;
    /**
     * Compared with equals against OcrInterceptConfig codes.
     */
    private String failCode;
    /**
     * Used as the dialog title only when the result holds exactly one item.
     */
    private String failHint;
    /**
     * Shown as the dialog body, and numbered when several items fail.
     */
    private String failReason;

    public String getCheckItemName() {
        return checkItemName;
    }
    public int getCheckItemStatus() {
        return checkItemStatus;
    }
    public String getFailCode() {
        return failCode;
    }
    public String getFailHint() {
        return failHint;
    }
    public String getFailReason() {
        return failReason;
    }
    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }
    public void setCheckItemStatus(int checkItemStatus) {
        this.checkItemStatus = checkItemStatus;
    }
    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }
    public void setFailHint(String failHint) {
        this.failHint = failHint;
    }
    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
