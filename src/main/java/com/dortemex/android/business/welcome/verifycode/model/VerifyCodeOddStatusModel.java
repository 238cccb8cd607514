package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class VerifyCodeOddStatusModel implements Serializable {

    private String color;
    private String statusDes;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }
}
