package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class WrenchUserInfo implements Serializable {
    private boolean wrenchCode;
    private boolean userName;

    public boolean getWrenchCode() {
        return wrenchCode;
    }

    public void setWrenchCode(boolean wrenchCode) {
        this.wrenchCode = wrenchCode;
    }

    public boolean getUserName() {
        return userName;
    }

    public void setUserName(boolean userName) {
        this.userName = userName;
    }
}
