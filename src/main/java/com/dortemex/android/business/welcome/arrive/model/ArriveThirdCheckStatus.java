package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveThirdCheckStatus implements Serializable {

    private String checkType;
    private String status;
    private boolean show;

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

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
