package com.dortemex.android.business.base;

/**
 * Process-wide values shared with the embedded-web modules.
 */
public class LanHuGlobal {

    /**
     * App version sent with web callbacks; read from AppConfig when this class is first used,
     * which is after the application has filled AppConfig in.
     */
    public static String appversion = AppConfig.appVersion == null ? "" : AppConfig.appVersion;

    private LanHuGlobal() {
    }
}
