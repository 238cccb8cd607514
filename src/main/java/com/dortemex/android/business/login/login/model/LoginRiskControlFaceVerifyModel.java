/*
 * Serializable bag of eight string fields that travel together as one face-verification parameter
 * set. Each field starts null and changes only through its setter, with no checks or defaults, so
 * a caller must fill every field it relies on. LoginRiskControlVerifyApplyModel holds one as its
 * faceVerifyKey part.
 */
package com.dortemex.android.business.login.login.model;

import java.io.Serializable;

public class LoginRiskControlFaceVerifyModel implements Serializable {
    private String appVersion;
    private String appId;
    private String orderNo;
    private String faceId;
    private String userId;
    private String nonce;
    /**
     * Stored as given; nothing here computes it or checks it against the other fields.
     */
    private String sign;
    private String keyLicence;

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getKeyLicence() {
        return keyLicence;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setKeyLicence(String keyLicence) {
        this.keyLicence = keyLicence;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
