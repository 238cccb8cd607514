/*
 * Keeps one process-wide AppConfig instance, created on first use. The builder writes its channel
 * into that shared instance and derives the primary color from the channel. Because build() always
 * returns the same object, each build overwrites the settings of any earlier one.
 */
package com.dortemex.android.business.order.initconfig;

/**
 * Description：appConfig
 */
public class AppConfig {

    private int appChannel;
    private String primaryColor;


    /**
     * The holder class is initialized only on the first getInstance call, under the JVM's
     * class-initialization locking, so exactly one instance is created.
     */
    private static class InstanceHolder {
        public static AppConfig INSTANCE = new AppConfig();
    }

    public static AppConfig getInstance() {
        return AppConfig.InstanceHolder.INSTANCE;
    }

    public static final int CHANNEL_PRIMARY = 0;
    public static final int CHANNEL_SECONDARY = 1;
    public int getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(int appChannel) {
        this.appChannel = appChannel;
    }


    public static class AppConfigBuilder {

        private int appChannel;
        private String primaryColor;

        public AppConfigBuilder() {

        }

        public AppConfigBuilder setAppChannel(int appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        /**
         * Changes no state and only returns the builder for chaining.
         */
        public AppConfigBuilder setDialog() {
            return this;
        }

        /**
         * The color depends only on the channel already written: channel 0 gives "#CB3737", and
         * any other value, for example 1 or 5, gives "#345DDE".
         */
        private void applyPrimaryColor(AppConfig appConfig) {
            if (readAppChannel(appConfig) == CHANNEL_PRIMARY) {
                writePrimaryColor(appConfig, "#CB3737");
            } else {
                writePrimaryColor(appConfig, "#345DDE");
            }
        }

        /**
         * The channel must be written before applyPrimaryColor runs, because the color is chosen
         * from the instance's channel, not from the builder's.
         */
        public AppConfig build() {
            AppConfig appConfig = getInstance();
            writeAppChannel(appConfig, appChannel);
            applyPrimaryColor(appConfig);
            return appConfig;
        }

        public AppConfigBuilder setPrimaryColor(String primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    /**
     * These helpers read and write fields of the instance they are given; the builder uses them to
     * update the shared object.
     */
    static int readAppChannel(AppConfig appConfig) {
        return appConfig.appChannel;
    }

    static void writePrimaryColor(AppConfig appConfig, String color) {
        appConfig.primaryColor = color;
    }

    static void writeAppChannel(AppConfig appConfig, int channel) {
        appConfig.appChannel = channel;
    }
}
