package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ReceiveBaseInfoModel implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
