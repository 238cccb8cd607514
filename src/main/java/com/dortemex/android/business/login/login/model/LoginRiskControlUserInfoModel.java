/*
 * Serializable pair of strings, a masked mobile and its area. It is carried as the
 * riskControlUserInfo part of LoginRiskControlVerifyApplyModel, and neither value is formatted or
 * checked here.
 */
package com.dortemex.android.business.login.login.model;

import java.io.Serializable;

public class LoginRiskControlUserInfoModel implements Serializable {
    private String mobileMask;
    private String mobileArea;

    public String getMobileArea() {
        return mobileArea;
    }

    public String getMobileMask() {
        return mobileMask;
    }

    public void setMobileArea(String mobileArea) {
        this.mobileArea = mobileArea;
    }

    public void setMobileMask(String mobileMask) {
        this.mobileMask = mobileMask;
    }
}
