/*
 * Serializable holder for a user's fwCode, phone number and car plate with plain accessors. It is
 * carried as the userInfo part of VerifyCodeUserInfoResponseModel.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class VerifyCodeUserInfoModel implements Serializable {
    private String fwCode;
    private String userTel;
    private String carPlate;

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getFwCode() {
        return fwCode;
    }

    public void setFwCode(String fwCode) {
        this.fwCode = fwCode;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
