package com.dortemex.android.thbase.lanhu;

/**
 * Hosts under the name the older screens use; the gateway host and the others come from
 * {@link com.dortemex.android.business.base.AppConfig}.
 */
public class HostConfig extends com.dortemex.android.business.base.AppConfig {

    private HostConfig() {
    }
}
