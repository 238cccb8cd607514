/*
 * Holds the web settings for the container, built through the nested Builder: each setter stores
 * one value and returns the builder for chaining, and builder() copies all six values into a new
 * WebConfigParams. Fields never set keep Java defaults, so strings are null and
 * businessApplicationType is 0, which WebBusinessConfig.isLanHu counts as a match. The
 * package-private Builder(WebConfigParams) goes the other way and seeds a builder from existing
 * params.
 */
package com.dortemex.android.business.web.initconfig;

import androidx.annotation.ColorRes;

public class WebConfigParams {

    /**
     * ew 的 userAgent 后缀
     */
    String ewUserAgentSuffix;

    /**
     * 普通的userAgent
     */
    String userAgent;

    /**
     * 0-lanhu 1-zhuqueyun 2-yixing
     */
    int businessApplicationType;

    @ColorRes
    int colorPrimary;

    /**
     * 渠道
     */
    String channel;

    String appVersion;


    /**
     * Copies value by value, so later setter calls on the same builder do not change this
     * instance.
     */
    public WebConfigParams(Builder builder) {
        this.businessApplicationType = builder.businessApplicationType;
        this.colorPrimary = builder.colorPrimary;
        this.channel = builder.channel;
        this.userAgent = builder.userAgent;
        this.ewUserAgentSuffix = builder.ewUserAgentSuffix;
        this.appVersion = builder.appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBusinessApplicationType() {
        return businessApplicationType;
    }

    public String getChannel() {
        return channel;
    }

    @ColorRes
    public int getColorPrimary() {
        return colorPrimary;
    }

    public String getEwUserAgentSuffix() {
        return ewUserAgentSuffix;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Setters can be called in any order; a second call to the same setter overwrites the first
     * value.
     */
    public static class Builder {
        /**
         * ew 的 userAgent 后缀
         */
        String ewUserAgentSuffix;
        /**
         * 普通的userAgent
         */
        String userAgent;

        /**
         * 0-lanhu 1-zhuqueyun 2-yixing
         */
        int businessApplicationType;

        @ColorRes
        int colorPrimary;

        /**
         * 渠道
         */
        String channel;

        String appVersion;

        public Builder() {

        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBusinessApplicationType(int businessApplicationType) {
            this.businessApplicationType = businessApplicationType;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Takes a color resource id, not a resolved color value.
         */
        public Builder setColorPrimary(@ColorRes int colorPrimary) {
            this.colorPrimary = colorPrimary;
            return this;
        }

        public Builder setEwUserAgentSuffix(String ewUserAgentSuffix) {
            this.ewUserAgentSuffix = ewUserAgentSuffix;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Each call returns a fresh instance from the builder's current values, so one builder can
         * produce several configs.
         */
        public WebConfigParams builder() {
            return new WebConfigParams(this);
        }

        /**
         * Copies every field of params, so changing one value and calling builder() yields a
         * modified copy while params stays as it was.
         */
        Builder(WebConfigParams params) {
            this.businessApplicationType = params.businessApplicationType;
            this.colorPrimary = params.colorPrimary;
            this.channel = params.channel;
            this.userAgent = params.userAgent;
            this.ewUserAgentSuffix = params.ewUserAgentSuffix;
            this.appVersion = params.appVersion;
        }
    }

}
