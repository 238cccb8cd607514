package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Status of one of the three checks (FirstCheck, ...) on a dispatch row.
 */
public class HomePageArriveThreeCheckStatus implements Serializable {

    private String checkType;
    private int status;

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
