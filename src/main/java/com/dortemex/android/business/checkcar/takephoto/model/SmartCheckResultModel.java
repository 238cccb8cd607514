/*
 * Serializable overall result of an automated check. It holds a record id, an integer status with
 * a separate description string, the per-item results, and a dialog model.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;
import java.util.List;

public class SmartCheckResultModel implements Serializable {
    /**
     * Per-item results, null until set. The getter hands back the stored list itself.
     */
    private List<SmartCheckItemResultModel> checkItemList;
    private String checkRecordId;
    /**
     * As a primitive int this defaults to 0 if never set. checkStatusDesc is stored separately and
     * is not derived from this value.
     */
    private int checkStatus;
    private String checkStatusDesc;
    private SmartCheckResultDialogModel dialog;

    public List<SmartCheckItemResultModel> getCheckItemList() {
        return checkItemList;
    }

    public String getCheckRecordId() {
        return checkRecordId;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCheckStatusDesc() {
        return checkStatusDesc;
    }

    public SmartCheckResultDialogModel getDialog() {
        return dialog;
    }

    public void setCheckItemList(List<SmartCheckItemResultModel> checkItemList) {
        this.checkItemList = checkItemList;
    }

    public void setCheckRecordId(String checkRecordId) {
        this.checkRecordId = checkRecordId;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCheckStatusDesc(String checkStatusDesc) {
        this.checkStatusDesc = checkStatusDesc;
    }

    public void setDialog(SmartCheckResultDialogModel dialog) {
        this.dialog = dialog;
    }
}
