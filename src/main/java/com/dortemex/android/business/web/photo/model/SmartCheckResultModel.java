/*
 * Serializable bean that fastjson fills from the smart check response: an overall status plus the
 * results for each item.
 */
package com.dortemex.android.business.web.photo.model;

import java.io.Serializable;
import java.util.List;

public class SmartCheckResultModel implements Serializable {

    /**
     * A null or empty list makes SmartCheckHelper report at once, without a dialog.
     */
    private List<SmartCheckItemResultModel> checkItemList;
    /**
     * Only the value 1 leads to the failure dialog; any other value is reported straight to the
     * listener.
     */
    private int checkStatus;
    private String checkStatusDesc;

    public List<SmartCheckItemResultModel> getCheckItemList() {
        return checkItemList;
    }
    public int getCheckStatus() {
        return checkStatus;
    }
    public String getCheckStatusDesc() {
        return checkStatusDesc;
    }
    public void setCheckItemList(List<SmartCheckItemResultModel> checkItemList) {
        this.checkItemList = checkItemList;
    }
    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }
    public void setCheckStatusDesc(String checkStatusDesc) {
        this.checkStatusDesc = checkStatusDesc;
    }

}
