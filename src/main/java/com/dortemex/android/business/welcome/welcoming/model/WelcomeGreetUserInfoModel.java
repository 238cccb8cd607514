/*
 * Holds one user's identifiers and contact strings plus a nested risk-restriction object, all as
 * plain fields with matching getters and setters for Java serialization.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

public class WelcomeGreetUserInfoModel implements Serializable {
    /**
     * A long that reads 0 until setLatestRecId is called, so here 0 cannot be told apart from an
     * unset value.
     */
    private long latestRecId;
    private String mobile;
    /**
     * mobile, mobileMask and userEncryptTel are set separately, and no method derives the masked
     * or encrypted form from mobile, so they match only if the caller sets them together.
     */
    private String mobileMask;
    /**
     * Null until setRiskRestrictInfo is called; getRiskRestrictInfo returns the stored object
     * itself.
     */
    private RiskRestrictInfoModel riskRestrictInfo;
    private String userEncryptTel;
    private String userId;
    private String userName;

    public long getLatestRecId() {
        return latestRecId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileMask() {
        return mobileMask;
    }

    public RiskRestrictInfoModel getRiskRestrictInfo() {
        return riskRestrictInfo;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setLatestRecId(long latestRecId) {
        this.latestRecId = latestRecId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileMask(String mobileMask) {
        this.mobileMask = mobileMask;
    }

    public void setRiskRestrictInfo(RiskRestrictInfoModel riskRestrictInfo) {
        this.riskRestrictInfo = riskRestrictInfo;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
