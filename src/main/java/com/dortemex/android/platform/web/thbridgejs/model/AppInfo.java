/*
 * Mutable holder for host app details handed to the bridge through the listener.
 * JsApiUtils.makeJson reads appName and appVersion for every reply, and UserApi.th_get_app_info
 * reads ewProductInfo as its reply data. Fields not passed to a constructor or setter stay null.
 */
package com.dortemex.android.platform.web.thbridgejs.model;

import org.json.JSONObject;

public class AppInfo {
    private String appName;
    private String appVersion;
    private String appVersionCode;
    private String deviceId;
    /**
     * Only settable through its setter, since no constructor takes it. A null value makes
     * th_get_app_info reply with an empty object.
     */
    private JSONObject ewProductInfo;
    private String weworkAgentId;
    private String weworkAppId;
    private String weworkSchema;

    /**
     * Leaves every field null, so appName and appVersion must be set before replies carry them.
     * Otherwise those keys are left out, because JSONObject.put with a null value removes the key.
     */
    public AppInfo() {

    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public JSONObject getEwProductInfo() {
        return ewProductInfo;
    }

    public String getWeworkAgentId() {
        return weworkAgentId;
    }

    public String getWeworkAppId() {
        return weworkAppId;
    }

    public String getWeworkSchema() {
        return weworkSchema;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEwProductInfo(JSONObject ewProductInfo) {
        this.ewProductInfo = ewProductInfo;
    }

    public void setWeworkAgentId(String weworkAgentId) {
        this.weworkAgentId = weworkAgentId;
    }

    public void setWeworkAppId(String weworkAppId) {
        this.weworkAppId = weworkAppId;
    }

    public void setWeworkSchema(String weworkSchema) {
        this.weworkSchema = weworkSchema;
    }

    /**
     * Sets the four core fields and leaves the wework fields and ewProductInfo null.
     */
    public AppInfo(String appName, String appVersion, String appVersionCode, String deviceId) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.deviceId = deviceId;
    }

    /**
     * Adds the three wework fields to the four core ones; ewProductInfo still stays null.
     */
    public AppInfo(String appName, String appVersion, String appVersionCode, String deviceId, String weworkAgentId, String weworkAppId, String weworkSchema) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.deviceId = deviceId;
        this.weworkAgentId = weworkAgentId;
        this.weworkAppId = weworkAppId;
        this.weworkSchema = weworkSchema;
    }
}
