/*
 * Holds one process-wide configuration for the check-car screens: app channel, view config and
 * primary colour. Builder.build writes its values into the single shared instance, so each build
 * replaces what earlier builds set and returns that same object. getUrlManager(type) picks the URL
 * class by type and hands it the stored channel.
 */
package com.dortemex.android.business.checkcar.config;

import ui.ViewConfig;

public class CheckCarConfig {

    /**
     * Channel values and URL-type values are separate number spaces that both use 0 and 1.
     */
    public static final int CHANNEL_ZHUQUE = 0;
    public static final int CHANNEL_LANHU = 1;

    public static final int URL_TYPE_ZHUQUE = 0;
    public static final int URL_TYPE_LANHU = 1;

    private UrlManager urlManager;

    private String primaryColor;

    private ViewConfig viewConfig;

    /**
     * Before any build, appChannel is 0 and primaryColor and viewConfig are null.
     */
    private int appChannel;

    private static class InstanceHolder {
        public static CheckCarConfig INSTANCE = new CheckCarConfig();
    }

    private CheckCarConfig() {
    }

    public static CheckCarConfig getInstance() {
        return CheckCarConfig.InstanceHolder.INSTANCE;
    }

    /**
     * 获取针对UI的相关配置
     */
    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    public UrlManager getUrlManager(int type) {
        // Type 1 gives ShopUrlManager, and every other value, including unknown ones, gives
        // PreCheckApiConfig; both receive the stored channel, so getUrlManager(1) on channel 0
        // yields shop URLs with channel-0 paths. ShopUrlManager.getInstance also switches that
        // shared manager to this channel.
        switch (type) {
            case URL_TYPE_LANHU:
                return ShopUrlManager.getInstance(appChannel);
            case URL_TYPE_ZHUQUE:
            default:
                return PreCheckApiConfig.getInstance(appChannel);
        }
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public int getAppChannel() {
        return appChannel;
    }

    public static class Builder {

        private int appChannel;

        private ViewConfig viewConfig;

        private String primaryColor;

        /**
         * 设置App接入渠道，默认为0
         *
         * 0 与 1 两个渠道使用不同的接口路径
         */
        public Builder setAppChannel(int channel) {
            appChannel = channel;
            return this;
        }

        /**
         * 设置对话框配置
         */
        public Builder setDialog(ViewConfig dialogConfig) {
            viewConfig = dialogConfig;
            return this;
        }

        public Builder setPrimaryColor(String primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        /**
         * A colour set on the builder is used as given; otherwise the colour follows the channel:
         * 0 gives "#CB3737", any other value gives "#345DDE".
         */
        private void applyPrimaryColor(CheckCarConfig config) {
            if (primaryColor != null) {
                CheckCarConfig.writePrimaryColor(config, primaryColor);
            } else if (CHANNEL_ZHUQUE == appChannel) {
                CheckCarConfig.writePrimaryColor(config, "#CB3737");
            } else {
                CheckCarConfig.writePrimaryColor(config, "#345DDE");
            }
        }

        /**
         * Build config
         */
        public CheckCarConfig build() {
            // This is the shared instance, not a new one, so a second build changes the fields
            // seen by holders of the first result.
            CheckCarConfig config = CheckCarConfig.getInstance();
            CheckCarConfig.writeAppChannel(config, this.appChannel);
            CheckCarConfig.writeViewConfig(config, this.viewConfig);
            // Reads the channel written just above, so this line must stay after writeAppChannel.
            CheckCarConfig.writeUrlManager(config, PreCheckApiConfig.getInstance(CheckCarConfig.readAppChannel(config)));
            // Runs last and sets the primary colour, falling back to the channel default.
            this.applyPrimaryColor(config);
            return config;
        }
    }

    /***
     * 读取属性
     */

    static int readAppChannel(CheckCarConfig config) {
        // Package-private like the writers below; build uses it to pass the stored channel to
        // PreCheckApiConfig.
        return config.appChannel;
    }

    /***
     * 写入属性
     */
    static void writeAppChannel(CheckCarConfig config, int appChannel) {
        config.appChannel = appChannel;
    }

    static void writePrimaryColor(CheckCarConfig config, String primaryColor) {
        config.primaryColor = primaryColor;
    }

    static void writeUrlManager(CheckCarConfig config, UrlManager urlManager) {
        config.urlManager = urlManager;
    }

    static void writeViewConfig(CheckCarConfig config, ViewConfig viewConfig) {
        config.viewConfig = viewConfig;
    }

    /**
     * Gives the same result as getUrlManager(0), typed as PreCheckApiConfig.
     */
    public PreCheckApiConfig getUrlManager() {
        return PreCheckApiConfig.getInstance(this.appChannel);
    }
}
