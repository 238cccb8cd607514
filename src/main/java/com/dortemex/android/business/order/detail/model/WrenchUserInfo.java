package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class WrenchUserInfo implements Serializable {
    private String wrenchCode;
    private String userName;

    public String getWrenchCode() {
        return wrenchCode;
    }

    public void setWrenchCode(String wrenchCode) {
        this.wrenchCode = wrenchCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
