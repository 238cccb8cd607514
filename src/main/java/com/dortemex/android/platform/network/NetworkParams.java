/*
 * Holds the network settings a client needs: API and app versions, channel, device id, user agent,
 * debug flag, timeouts, OkHttp pool, ping and retry values, IPv4 preference and operator info. A
 * fluent Builder collects them, and builder() copies them into a NetworkParams that callers read
 * through getters only. Nothing is validated, so an unset String reads as null, an unset int as 0
 * and an unset flag as false.
 */
package com.dortemex.android.platform.network;

public class NetworkParams {
    String apiVersion;
    String appVersion;
    String umengChannel;
    String userAgent;
    String deviceId;
    boolean isDebug;
    /**
     * Neither the constructor nor the Builder assigns this flag, so it stays false unless code in
     * this package writes the field directly.
     */
    boolean isCanInterceptData; // 是否拦截data

    //是否优先使用ipv4 true ipv4 false ipv6
    private boolean firstUseIpv4;
    /**
     * The int settings are copied unchanged from the Builder with no range check, so a negative
     * value is kept and a setter that is never called leaves 0.
     */
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private int okHttpMaxIdleConnections;
    private int okHttpKeepAliveDurationSeconds;
    private int okHttpPingIntervalSeconds;
    private int okHttpRetryCount;
    // 当前运营商信息
    String currentOperatorInfoWithVersion;

    /**
     * Copies every Builder field except isCanInterceptData, which the Builder lacks. The values
     * are taken at construction, so setter calls made on the Builder afterwards do not change an
     * object already built.
     */
    public NetworkParams(Builder builder) {
        this.apiVersion = builder.apiVersion;
        this.appVersion = builder.appVersion;
        this.umengChannel = builder.umengChannel;
        this.deviceId = builder.deviceId;
        this.userAgent = builder.userAgent;
        this.currentOperatorInfoWithVersion = builder.currentOperatorInfoWithVersion;
        this.isDebug = builder.isDebug;
        this.okHttpMaxIdleConnections = builder.okHttpMaxIdleConnections;
        this.okHttpKeepAliveDurationSeconds = builder.okHttpKeepAliveDurationSeconds;
        this.okHttpPingIntervalSeconds = builder.okHttpPingIntervalSeconds;
        this.okHttpRetryCount = builder.okHttpRetryCount;
        this.firstUseIpv4 = builder.firstUseIpv4;
        this.writeTimeout = builder.writeTimeout;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
    }

    /**
     * Each setter stores its argument unchecked and returns this so calls chain, e.g. new
     * Builder().setApiVersion(a).setReadTimeout(r).builder().
     */
    public static class Builder {
        String apiVersion;
        String appVersion;
        String umengChannel;
        String userAgent;
        String deviceId;
        boolean isDebug;

        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private int okHttpMaxIdleConnections;
        private int okHttpKeepAliveDurationSeconds;
        private int okHttpPingIntervalSeconds;
        private int okHttpRetryCount;
        //是否优先使用ipv4 true ipv4 false ipv6
        private boolean firstUseIpv4;

        // 当前运营商信息
        String currentOperatorInfoWithVersion;

        /**
         * Starts with every String null, every int 0 and every flag false.
         */
        public Builder() {
        }

        /**
         * Copy path that carries over only the five identity Strings, the operator info and
         * isDebug. The timeouts, OkHttp pool, ping and retry values and firstUseIpv4 start again
         * at 0 or false, so an object rebuilt from this Builder loses them unless they are set
         * again.
         */
        Builder(NetworkParams params) {
            this.apiVersion = params.apiVersion;
            this.appVersion = params.appVersion;
            this.umengChannel = params.umengChannel;
            this.deviceId = params.deviceId;
            this.userAgent = params.userAgent;
            this.currentOperatorInfoWithVersion = params.currentOperatorInfoWithVersion;
            this.isDebug = params.isDebug;
        }

        /**
         * Returns a new NetworkParams on every call, so one Builder can produce several
         * independent snapshots.
         */
        public NetworkParams builder() {

            return new NetworkParams(this);
        }


        public Builder setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setCurrentOperatorInfoWithVersion(String currentOperatorInfoWithVersion) {
            this.currentOperatorInfoWithVersion = currentOperatorInfoWithVersion;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setFirstUseIpv4(boolean firstUseIpv4) {
            this.firstUseIpv4 = firstUseIpv4;
            return this;
        }

        public Builder setOkHttpKeepAliveDurationSeconds(int okHttpKeepAliveDurationSeconds) {
            this.okHttpKeepAliveDurationSeconds = okHttpKeepAliveDurationSeconds;
            return this;
        }

        public Builder setOkHttpMaxIdleConnections(int okHttpMaxIdleConnections) {
            this.okHttpMaxIdleConnections = okHttpMaxIdleConnections;
            return this;
        }

        public Builder setOkHttpPingIntervalSeconds(int okHttpPingIntervalSeconds) {
            this.okHttpPingIntervalSeconds = okHttpPingIntervalSeconds;
            return this;
        }

        public Builder setOkHttpRetryCount(int okHttpRetryCount) {
            this.okHttpRetryCount = okHttpRetryCount;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setUmengChannel(String umengChannel) {
            this.umengChannel = umengChannel;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getOkHttpMaxIdleConnections() {
        return okHttpMaxIdleConnections;
    }

    public int getOkHttpKeepAliveDurationSeconds() {
        return okHttpKeepAliveDurationSeconds;
    }

    public int getOkHttpPingIntervalSeconds() {
        return okHttpPingIntervalSeconds;
    }

    public int getOkHttpRetryCount() {
        return okHttpRetryCount;
    }

    public String getCurrentOperatorInfoWithVersion() {
        return currentOperatorInfoWithVersion;
    }

    public boolean isFirstUseIpv4() {
        return firstUseIpv4;
    }

    /**
     * Reads the flag that neither the constructor nor the Builder sets.
     */
    public boolean isCanInterceptData() {
        return isCanInterceptData;
    }
}
