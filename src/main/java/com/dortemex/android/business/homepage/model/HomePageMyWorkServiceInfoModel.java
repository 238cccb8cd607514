package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * One check/service line in the technician's receive card.
 */
public class HomePageMyWorkServiceInfoModel implements Serializable {

    private String checkName;
    private int status;

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
