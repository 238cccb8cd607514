/*
 * Serializable record of a mobile number, its area, a risk-control number and a risk-control way.
 * All four are plain strings with no parsing or validation. LoginRiskControlVerifyApplyModel holds
 * one as its riskControlSerial part.
 */
package com.dortemex.android.business.login.login.model;

import java.io.Serializable;

public class LoginRiskControlSerialModel implements Serializable {
    private String mobile;
    /**
     * Kept apart from mobile, so a caller that joins them must supply its own format.
     */
    private String mobileArea;
    private String riskControlNo;
    private String riskControlWay;

    public String getMobile() {
        return mobile;
    }

    public String getMobileArea() {
        return mobileArea;
    }

    public String getRiskControlNo() {
        return riskControlNo;
    }

    public String getRiskControlWay() {
        return riskControlWay;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileArea(String mobileArea) {
        this.mobileArea = mobileArea;
    }

    public void setRiskControlNo(String riskControlNo) {
        this.riskControlNo = riskControlNo;
    }

    public void setRiskControlWay(String riskControlWay) {
        this.riskControlWay = riskControlWay;
    }
}
