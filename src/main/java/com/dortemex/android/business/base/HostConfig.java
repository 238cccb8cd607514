package com.dortemex.android.business.base;

/**
 * Older name of {@link AppConfig}: its static members are AppConfig's.
 */
public class HostConfig extends AppConfig {

    /** Channel header sent with the quick-login request. */
    public static final String SHOP_HEADER_NAME = "appChannel";
    public static final String SHOP_HEADER_VALUE = "BLUE_TIGER";

    private HostConfig() {
    }
}
