/*
 * Holds the options for one smart scan as immutable values, filled only through the nested
 * Builder, whose field initializers supply every default. ScanCodeManagerWrapper reads these
 * getters when it builds the SDK configs and decides which events to track and report. The start
 * time is stamped when the Builder is constructed unless it is overridden. A Builder kept around
 * and reused therefore gives later scans durations that include the waiting time.
 */
package com.dortemex.android.platform.scancode.proscan;

public class SmartScanConfig {
    private final boolean showManualInputButton;
    private final boolean enableMultiCode;
    // 是否自动上报Dt
    private final boolean autoReportDt;
    // 自动神策监控埋点
    private final boolean autoTrackSensorBury;
    private final long timeout;
    private final String title;
    private final boolean enableVibration;
    private final boolean enableSound;
    private final boolean showFlashlightButton;
    private final boolean showAlbumButton;
    private final boolean autoReturnMultiCode;
    // 开始扫码时间
    private final long startScanTime;



    public long getStartScanTime() {
        return startScanTime;
    }

    /**
     * 构建者模式，用于创建SmartScanConfig实例
     */
    public static class Builder {

        private boolean showManualInputButton = false; // 是否显示手动输入按钮

        private boolean enableMultiCode = false; // 是否启用多码扫描

        /**
         * The default of 15 is passed unchanged both to the SDK scan config and to the timeout
         * exception report.
         */
        private long timeout = 15; // 扫描超时时间

        private String title = "扫码"; // 扫描界面标题

        private boolean enableVibration = true; // 是否启用震动

        private boolean enableSound = true; // 是否启用声音

        private boolean showFlashlightButton = true; // 是否显示闪光灯按钮

        private boolean showAlbumButton = false; // 是否显示相册按钮

        private boolean autoReturnMultiCode = true; // 多码时是否自动返回

        // 开始扫码时间
        private long startScanTime = System.currentTimeMillis();

        /**
         * Both reporting flags default to on, so a plain Builder or createDefault tracks events
         * and reports timeouts unless these are switched off.
         */
        private boolean autoTrackSensorBury = true;

        private boolean autoReportDt = true;

        public Builder() {

        }


        /**
         * Each setter returns the Builder so calls can chain, as in new
         * Builder().setTimeout(20).setTitle(title).build().
         */
        public Builder setAutoReportDt(boolean autoReportDt) {
            this.autoReportDt = autoReportDt;
            return this;
        }


        public Builder setAutoReturnMultiCode(boolean autoReturnMultiCode) {
            this.autoReturnMultiCode = autoReturnMultiCode;
            return this;
        }

        public Builder setAutoTrackSensorBury(boolean autoTrackSensorBury) {
            this.autoTrackSensorBury = autoTrackSensorBury;
            return this;
        }

        /**
         * 设置是否启用多码扫描
         */
        public Builder setEnableMultiCode(boolean enableMultiCode) {
            this.enableMultiCode = enableMultiCode;
            return this;
        }

        /**
         * 设置是否启用声音
         */
        public Builder setEnableSound(boolean enableSound) {
            this.enableSound = enableSound;
            return this;
        }

        /**
         * 设置是否启用震动
         */
        public Builder setEnableVibration(boolean enableVibration) {
            this.enableVibration = enableVibration;
            return this;
        }


        /**
         * 设置是否显示相册按钮
         */
        public Builder setShowAlbumButton(boolean showAlbumButton) {
            this.showAlbumButton = showAlbumButton;
            return this;
        }

        /**
         * 设置是否显示闪光灯按钮
         */
        public Builder setShowFlashlightButton(boolean showFlashlightButton) {
            this.showFlashlightButton = showFlashlightButton;
            return this;
        }

        /**
         * 设置是否显示手动输入按钮
         */
        public Builder setShowManualInputButton(boolean showManualInputButton) {
            this.showManualInputButton = showManualInputButton;
            return this;
        }


        /**
         * 设置开始扫码时间
         */
        public void setStartScanTime(long startScanTime) {
            this.startScanTime = startScanTime;
        }

        /**
         * 设置扫描超时时间
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 设置扫描界面标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * 构建SmartScanConfig实例
         */
        public SmartScanConfig build() {
            // Each build copies the Builder's current values into a new instance, so one Builder
            // can produce several configs as its settings change.
            return new SmartScanConfig(this);
        }
    }


    public boolean isAutoReportDt() {
        return autoReportDt;
    }

    public boolean isAutoTrackSensorBury() {
        return autoTrackSensorBury;
    }

    public boolean isAutoReturnMultiCode() {
        return autoReturnMultiCode;
    }

    public boolean isEnableMultiCode() {
        return enableMultiCode;
    }

    public boolean isShowManualInputButton() {
        return showManualInputButton;
    }

    public boolean isEnableSound() {
        return enableSound;
    }

    public boolean isEnableVibration() {
        return enableVibration;
    }

    public String getTitle() {
        return title;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isShowAlbumButton() {
        return showAlbumButton;
    }

    public boolean isShowFlashlightButton() {
        return showFlashlightButton;
    }

    @Override
    public String toString() {
        // Because startScanTime is left out, two logged configs can look identical while measuring
        // durations from different times.
        return "SmartScanConfig{" +
                "showManualInputButton=" + showManualInputButton +
                ", enableMultiCode=" + enableMultiCode +
                ", timeout=" + timeout +
                ", title='" + title + '\'' +
                ", enableVibration=" + enableVibration +
                ", enableSound=" + enableSound +
                ", showFlashlightButton=" + showFlashlightButton +
                ", showAlbumButton=" + showAlbumButton +
                ", autoReturnMultiCode=" + autoReturnMultiCode +
                ", autoTrackSensorBury=" + autoTrackSensorBury +
                ", autoReportDt=" + autoReportDt +
                '}';
    }


    // 私有构造函数，通过Builder创建实例
    private SmartScanConfig(Builder builder) {
        this.showManualInputButton = builder.showManualInputButton;
        this.enableMultiCode = builder.enableMultiCode;
        this.timeout = builder.timeout;
        this.title = builder.title;
        this.enableVibration = builder.enableVibration;
        this.enableSound = builder.enableSound;
        this.showFlashlightButton = builder.showFlashlightButton;
        this.showAlbumButton = builder.showAlbumButton;
        this.autoReturnMultiCode = builder.autoReturnMultiCode;
        this.startScanTime = builder.startScanTime;
        this.autoTrackSensorBury = builder.autoTrackSensorBury;
        this.autoReportDt = builder.autoReportDt;
    }

    /**
     * 创建默认的配置实例
     */
    public static SmartScanConfig createDefault() {
        // Each call creates a fresh Builder, so the start time of the returned config is the
        // moment of this call.
        return new Builder().build();
    }
}
