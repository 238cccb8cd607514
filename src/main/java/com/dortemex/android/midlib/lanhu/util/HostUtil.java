package com.dortemex.android.midlib.lanhu.util;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;

/**
 * Service hosts under the name most older screens use (see also {@link HostUtils}); the hosts come
 * from {@link UrlConfig} and {@link AppConfig}. The old parts-purchase and technician services are
 * reached through the shop gateway, like every request of the live app.
 */
public class HostUtil extends UrlConfig {

    /** A sales-slip image given as a call to this API is shown from the generated image instead. */
    public static final String IMAGE_URL_PREFIX = CREATE_SIGN_URL;
    /** Generated sales-slip image: this prefix + the query values joined by "_" + ".jpg". */
    public static final String IMAGE_BASE_URL = SIGN_URL_PREFIX;

    private HostUtil() {
    }

    public static String getQPLHost() {
        return AppConfig.getShopGateWayHost();
    }

    public static String getQPLH5Host() {
        return AppConfig.getQplH5Host();
    }

    public static String getTechHost() {
        return AppConfig.getShopGateWayHost();
    }
}
