// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.wepower;

import android.util.Log;

/** Crash reporting for the SDK: the host app's crash reporter does the work; this records the app id. */
public class BuglyCrashReport {
    private final WeBaseSdk sdk;
    private String appId;

    public BuglyCrashReport(WeBaseSdk sdk) {
        this.sdk = sdk;
    }

    public void init(String appId) {
        this.appId = appId;
        Log.i("BuglyCrashReport", "crash report app id " + appId);
    }
}
