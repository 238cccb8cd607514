package com.dortemex.android.business.monitor;

import com.dortemex.android.business.base.AppConfig;

/**
 * Hosts of the video monitoring part. The monitor request paths (business_monitor_* strings) are
 * appended to the shop gateway host.
 */
public class MonitorRoutes {

    public static String getShopHost() {
        return AppConfig.getShopGateWayHost();
    }
}
