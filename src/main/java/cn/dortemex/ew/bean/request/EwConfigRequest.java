/*
 * Serializable request describing who is asking for configuration: app ID, environment, namespace,
 * swimlane, app, device and package details, and a millisecond timestamp. The constructor stamps
 * the current time and setters or the builder fill the rest. The nested builder creates a single
 * request up front and forwards each chained call to it.
 */
package cn.DorteMex.ew.bean.request;

import java.io.Serializable;

/**
 * 配置请求类
 */
public class EwConfigRequest implements Serializable {
    /**
     * 应用ID
     */
    private String appId;

    /**
     * 环境
     */
    private String env;

    private AppInfo appInfo;

    private DeviceInfo deviceInfo;

    private String namespace;

    private PkgInfo pkgInfo;

    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis in the constructor; boxed
     * so a caller can set it back to null.
     */
    private Long timestamp;

    /**
     *  泳道号
     */
    private String swimlane;

    /**
     * Stamping here means every request has a time even if setTimestamp is never called; a later
     * setTimestamp replaces it.
     */
    public EwConfigRequest() {
        this.timestamp = System.currentTimeMillis();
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

    public String getNamespace() {
        return namespace;
    }

    public PkgInfo getPkgInfo() {
        return pkgInfo;
    }

    public String getSwimlane() {
        return swimlane;
    }

    public Long getTimestamp() {
        return timestamp;
    }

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

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setPkgInfo(PkgInfo pkgInfo) {
        this.pkgInfo = pkgInfo;
    }

    public void setSwimlane(String swimlane) {
        this.swimlane = swimlane;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Lists only the package info, timestamp, swimlane, environment, namespace and app ID; appInfo
     * and deviceInfo are left out of the string.
     */
    @Override
    public String toString() {
        return "EwConfigRequest{" +
                "pkgInfo=" + pkgInfo +
                ", timestamp=" + timestamp +
                ", swimlane='" + swimlane + '\'' +
                ", env='" + env + '\'' +
                ", namespace='" + namespace + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }

    public static class EwConfigRequestBuilder {
        private EwConfigRequest request;

        /**
         * The request is made here, so its timestamp is the builder's creation time unless
         * setTimestamp is called on the builder.
         */
        public EwConfigRequestBuilder() {
            request = new EwConfigRequest();
        }

        /**
         * Returns the same instance on every call, so setters used after build keep changing the
         * request already returned.
         */
        public EwConfigRequest build() {
            return request;
        }

        public EwConfigRequestBuilder setAppId(String appId) {
            request.setAppId(appId);
            return this;
        }

        public EwConfigRequestBuilder setAppInfo(AppInfo appInfo) {
            request.setAppInfo(appInfo);
            return this;
        }

        public EwConfigRequestBuilder setDeviceInfo(DeviceInfo deviceInfo) {
            request.setDeviceInfo(deviceInfo);
            return this;
        }

        public EwConfigRequestBuilder setEnv(String env) {
            request.setEnv(env);
            return this;
        }

        public EwConfigRequestBuilder setNamespace(String namespace) {
            request.setNamespace(namespace);
            return this;
        }

        public EwConfigRequestBuilder setPkgInfo(PkgInfo pkgInfo) {
            request.setPkgInfo(pkgInfo);
            return this;
        }

        public EwConfigRequestBuilder setSwimlane(String swimlane) {
            request.setSwimlane(swimlane);
            return this;
        }

        public EwConfigRequestBuilder setTimestamp(Long timestamp) {
            request.setTimestamp(timestamp);
            return this;
        }
    }
}
