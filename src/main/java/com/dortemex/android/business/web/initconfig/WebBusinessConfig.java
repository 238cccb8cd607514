package com.dortemex.android.business.web.initconfig;

public class WebBusinessConfig {

    public static WebConfigParams config;

    /**
     * A null params is ignored and any earlier config stays; until a non-null init, every isX
     * check returns false.
     */
    public static void init(WebConfigParams params) {
        if (params == null) {
            return;
        }
        config = params;
    }

    public static boolean isLanHu() {
        return config != null && config.getBusinessApplicationType() == 0;
    }

    public static boolean isZhuQueYUN() {
        return config != null && config.getBusinessApplicationType() == 1;
    }

    public static boolean isYiXing() {
        return config != null && config.getBusinessApplicationType() == 2;
    }

}
