/*
 * Holds a request payload whose fields map through Gson's SerializedName to JSON keys with the
 * same names. It can be filled through the public setters or through the nested Builder, which
 * only stores values until build copies them into a new instance. Implementing Serializable lets
 * instances also pass through Java serialization.
 */
package com.dortemex.rn.download;

import com.google.gson.annotations.SerializedName;
import com.dortemex.rn.otter.AppInfo;
import com.dortemex.rn.otter.DeviceInfo;
import com.dortemex.rn.otter.LocationInfo;
import com.dortemex.rn.otter.PkgInfo;

import java.io.Serializable;

/**
 * There is no validation: any field that is never set stays null, and any setter can still change
 * a value after build.
 */
public class OtterConfigRequest implements Serializable {
    // 业务线标示
    @SerializedName("appId")
    private String appId;

    @SerializedName("appInfo")
    private AppInfo appInfo;

    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;

    // 环境标示
    @SerializedName("env")
    private String env;

    // 位置信息
    @SerializedName("location")
    private LocationInfo location;

    @SerializedName("pkgInfo")
    private PkgInfo pkgInfo;

    // 分流标示
    @SerializedName("swimlane")
    private String swimlane;

    @SerializedName("userId")
    private String userId;

    /**
     * Returns a new Builder on each call, so separate requests never share builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getEnv() {
        return env;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public PkgInfo getPkgInfo() {
        return pkgInfo;
    }

    public String getSwimlane() {
        return swimlane;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A setter called after build replaces the value the Builder supplied, for example a later
     * setEnv overrides env(...) from the chain.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public void setPkgInfo(PkgInfo pkgInfo) {
        this.pkgInfo = pkgInfo;
    }

    public void setSwimlane(String swimlane) {
        this.swimlane = swimlane;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Mutable staging object whose fields all start null; build reads whatever has been set at
     * that moment.
     */
    public static class Builder {
        private String appId;
        private String env;
        private String userId;
        private String swimlane;
        private PkgInfo pkgInfo;
        private AppInfo appInfo;
        private DeviceInfo deviceInfo;
        private LocationInfo location;

        public Builder() {
        }

        /**
         * Each fluent method returns this same Builder, so calls can be chained; if one is called
         * twice, the last value wins.
         */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        /**
         * Each call creates a fresh request, so one Builder can produce several. The request gets
         * the same AppInfo, DeviceInfo, LocationInfo and PkgInfo references the Builder holds, so
         * changing those objects later changes every request built from them.
         */
        public OtterConfigRequest build() {
            OtterConfigRequest otterConfigRequest = new OtterConfigRequest();
            otterConfigRequest.setLocation(this.location);
            otterConfigRequest.setDeviceInfo(this.deviceInfo);
            otterConfigRequest.setAppInfo(this.appInfo);
            otterConfigRequest.setPkgInfo(this.pkgInfo);
            otterConfigRequest.setUserId(this.userId);
            otterConfigRequest.setAppId(this.appId);
            otterConfigRequest.setEnv(this.env);
            otterConfigRequest.setSwimlane(this.swimlane);
            return otterConfigRequest;
        }

        /**
         * Like the other setters here, this only stores the reference; nothing is checked until
         * the request is used.
         */
        public Builder deviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder env(String env) {
            this.env = env;
            return this;
        }

        public Builder location(LocationInfo location) {
            this.location = location;
            return this;
        }

        public Builder pkgInfo(PkgInfo pkgInfo) {
            this.pkgInfo = pkgInfo;
            return this;
        }

        public Builder swimlane(String swimlane) {
            this.swimlane = swimlane;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }

}
