package com.android.tuhukefu.bean;

import java.io.Serializable;

public class SatisfactionContent implements Serializable {

    private String sdkKey;
    private String appVersionName;
    private String sdkVersionName;
    private String customerImUsername;
    private String serviceImUsername;
    private int score;
    private boolean solveState;
    private String[] selectedKeyWord;
    private String remark;

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public String getCustomerImUsername() {
        return customerImUsername;
    }

    public void setCustomerImUsername(String customerImUsername) {
        this.customerImUsername = customerImUsername;
    }

    public String getServiceImUsername() {
        return serviceImUsername;
    }

    public void setServiceImUsername(String serviceImUsername) {
        this.serviceImUsername = serviceImUsername;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isSolveState() {
        return solveState;
    }

    public void setSolveState(boolean solveState) {
        this.solveState = solveState;
    }

    public String[] getSelectedKeyWord() {
        return selectedKeyWord;
    }

    public void setSelectedKeyWord(String[] selectedKeyWord) {
        this.selectedKeyWord = selectedKeyWord;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
