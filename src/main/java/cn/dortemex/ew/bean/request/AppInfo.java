/*
 * Serializable bean carrying the calling app's identity for a config request: version, build
 * number, last-check timestamp, package name, sign and store channel. Plain getters and setters
 * hold the state, and the nested builder wraps one instance and forwards each chained setter call
 * to it.
 */
package cn.DorteMex.ew.bean.request;

import java.io.Serializable;

/**
 * 业务方APP信息
 */
public class AppInfo implements Serializable {

    /** App版本号 */
    private String appVersion;

    /** 构建号 */
    private String buildNumber;
    
    /**
     * 上次检查的时间戳
     */
    private Long lastCheckTime;

    /** 包名 */
    private String packageName;

    /** 签名 */
    private String sign;

    /** 渠道号 */
    private String storeChannel;

    public String getAppVersion() {
        return appVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * Boxed Long, so it stays null until set rather than defaulting to zero.
     */
    public Long getLastCheckTime() {
        return lastCheckTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSign() {
        return sign;
    }

    public String getStoreChannel() {
        return storeChannel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setLastCheckTime(Long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStoreChannel(String storeChannel) {
        this.storeChannel = storeChannel;
    }

    /**
     * Creates its AppInfo once, when the builder itself is created, and build returns that same
     * object on every call, so setters called after build still change the object already
     * returned; use a new builder for each AppInfo.
     */
    public static class AppInfoBuilder {
        private final AppInfo appInfo = new AppInfo();

        public AppInfo build() {
            return appInfo;
        }

        /**
         * Each setter returns this builder so calls can be chained in any order; fields never set
         * stay null.
         */
        public AppInfoBuilder setAppVersion(String appVersion) {
            appInfo.setAppVersion(appVersion);
            return this;
        }

        public AppInfoBuilder setBuildNumber(String buildNumber) {
            appInfo.setBuildNumber(buildNumber);
            return this;
        }

        /**
         * Accepts null, which clears a previously set time.
         */
        public AppInfoBuilder setLastCheckTime(Long lastCheckTime) {
            appInfo.setLastCheckTime(lastCheckTime);
            return this;
        }

        public AppInfoBuilder setPackageName(String packageName) {
            appInfo.setPackageName(packageName);
            return this;
        }

        public AppInfoBuilder setSign(String sign) {
            appInfo.setSign(sign);
            return this;
        }

        public AppInfoBuilder setStoreChannel(String storeChannel) {
            appInfo.setStoreChannel(storeChannel);
            return this;
        }
    }
}
