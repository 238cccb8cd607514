package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineRefuseMsgV2 implements Serializable {
    private String type;
    private String desc;
    private String phoneNumber;
    private String userEncryptTel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }
}
