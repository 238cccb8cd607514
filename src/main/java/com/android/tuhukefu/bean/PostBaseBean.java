/*
 * Shares the SDK key and the app and SDK version names with subclasses through protected fields;
 * all three stay null until their setters run.
 */
package com.android.tuhukefu.bean;

/**
 * POST 请求 body 基类
 */
public class PostBaseBean extends BaseBean {

    protected String sdkKey;
    protected String appVersionName;
    protected String sdkVersionName;

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }


    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }
}
