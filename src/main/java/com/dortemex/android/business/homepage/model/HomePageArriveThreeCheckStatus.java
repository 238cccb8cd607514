package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Status of one of the three checks (FirstCheck, ...) on a dispatch row: Undo, Done or NoNeed.
 */
public class HomePageArriveThreeCheckStatus implements Serializable {

    private String checkType;
    private String status;

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
