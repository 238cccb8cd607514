package com.dortemex.android.lib.tigertalk.sdk;

/**
 * Options given to TTClient.init. Debug turns on HTTP logging.
 */
public class TTSDKOptions {

    private boolean debug;

    public boolean isDebug() {
        return debug;
    }
}
