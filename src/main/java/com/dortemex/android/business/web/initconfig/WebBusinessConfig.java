/*
 * Keeps the params given to init in static fields for the rest of the process; the three is*
 * checks compare the stored business type and return false until init has run with non-null
 * params.
 */
package com.dortemex.android.business.web.initconfig;

public class WebBusinessConfig {

    public static WebConfigParams config;

    /**
     * User-agent suffix of EW pages, taken from the params given to init.
     */
    public static String ewUserAgentSuffix;

    public static void init(WebConfigParams params) {
        // Null params leave any earlier config untouched.
        if (params == null) {
            return;
        }
        config = params;
        ewUserAgentSuffix = params.getEwUserAgentSuffix();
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
