/*
 * Serializable container grouping three risk-control models: the serial data, the user info and
 * the face-verification key. Unlike the lazy getters in LoginOrgGroupListModel, each getter here
 * returns its field as is. Any part the caller did not set therefore comes back null and must be
 * checked before use.
 */
package com.dortemex.android.business.login.login.model;

import java.io.Serializable;

public class LoginRiskControlVerifyApplyModel implements Serializable {
    private LoginRiskControlSerialModel riskControlSerial;
    private LoginRiskControlUserInfoModel riskControlUserInfo;
    private LoginRiskControlFaceVerifyModel faceVerifyKey;

    public LoginRiskControlFaceVerifyModel getFaceVerifyKey() {
        return faceVerifyKey;
    }

    public LoginRiskControlSerialModel getRiskControlSerial() {
        return riskControlSerial;
    }

    public LoginRiskControlUserInfoModel getRiskControlUserInfo() {
        return riskControlUserInfo;
    }

    public void setFaceVerifyKey(LoginRiskControlFaceVerifyModel faceVerifyKey) {
        this.faceVerifyKey = faceVerifyKey;
    }

    public void setRiskControlSerial(LoginRiskControlSerialModel riskControlSerial) {
        this.riskControlSerial = riskControlSerial;
    }

    public void setRiskControlUserInfo(LoginRiskControlUserInfoModel riskControlUserInfo) {
        this.riskControlUserInfo = riskControlUserInfo;
    }
}
