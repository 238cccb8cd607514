/*
 * Holds one process-wide configuration, a singleton giving the app channel and the primary color
 * as a hex string. Builder collects a channel and an optional color, and build() overwrites the
 * singleton's fields, so every later getInstance() call sees the new values. The sign screen reads
 * both values while binding its views, so build must run before that screen is created for the
 * values to take effect.
 */
package com.dortemex.android.business.base.signboard;

/**
 * 常量公用配置
 */
public class SignConfig {

    private SignConfig() {

    }

    /**
     * These defaults hold until Builder.build() runs: channel LH with the blue color, matching the
     * non-ZQ branch of applyPrimaryColor.
     */
    private int appChannel = CHANNEL_LH;
    private String primaryColor = "#345DDE";

    /**
     * Holder idiom: the JVM creates the instance when this class is first loaded, on the first
     * getInstance() call, and class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static SignConfig instance = new SignConfig();
    }

    public static SignConfig getInstance() {
        return InstanceHolder.instance;
    }

    public int getAppChannel() {
        return appChannel;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public static final int CHANNEL_ZQ = 0;
    public static final int CHANNEL_LH = 1;

    public static class Builder {
        /**
         * Defaults to 0, which equals CHANNEL_ZQ, so building without setAppChannel selects ZQ
         * and, with no color set, its red.
         */
        private int appChannel;
        private String primaryColor;

        public Builder setAppChannel(int appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setPrimaryColor(String primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        /**
         * Writes into the shared singleton instead of making a new object; the color is the one
         * set on the builder, or else picked from the channel, red for ZQ and blue otherwise.
         */
        public SignConfig build() {
            SignConfig config = SignConfig.getInstance();
            config.appChannel = this.appChannel;
            applyPrimaryColor(config);
            return config;
        }

        /**
         * An explicit color wins over the channel; e.g. setAppChannel(CHANNEL_LH) without
         * setPrimaryColor yields "#345DDE".
         */
        private void applyPrimaryColor(SignConfig config) {
            if (primaryColor != null) {
                config.primaryColor = primaryColor;
            } else if (appChannel == SignConfig.CHANNEL_ZQ) {
                config.primaryColor = "#CB3737";
            } else {
                config.primaryColor = "#345DDE";
            }
        }
    }
}
