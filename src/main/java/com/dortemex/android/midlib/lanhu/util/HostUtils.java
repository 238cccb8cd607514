package com.dortemex.android.midlib.lanhu.util;

/**
 * Service hosts under the name the older screens use; the hosts come from
 * {@link com.dortemex.android.business.base.UrlConfig}.
 */
public class HostUtils extends com.dortemex.android.business.base.UrlConfig {

    private HostUtils() {
    }
}
