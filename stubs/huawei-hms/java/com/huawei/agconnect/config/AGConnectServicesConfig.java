// Stand-in for Huawei Mobile Services push (com.huawei), which the registry does not serve. No push
// service is reachable here: no token is issued and topic requests fail.
package com.huawei.agconnect.config;

import android.content.Context;

/** The app's service configuration; there is none here, so every key reads null. */
public class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
