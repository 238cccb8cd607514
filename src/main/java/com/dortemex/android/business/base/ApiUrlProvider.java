package com.dortemex.android.business.base;

/**
 * Older name of {@link UrlConfig}; getCarHelpHost is its getNewCarHelpHost.
 */
public class ApiUrlProvider extends UrlConfig {

    private ApiUrlProvider() {
    }

    public static String getCarHelpHost() {
        return getNewCarHelpHost();
    }
}
