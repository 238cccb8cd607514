// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.utils;

import android.content.Context;
import android.os.Bundle;

/** Launch settings of a browser screen, from its intent extras. */
public class WebAppConfig {
    public static final String KEY_APP_URI = "KEY_APP_URI";
    public static final String KEY_DEBUG = "KEY_DEBUG";
    private String startUri;
    private boolean debug;

    /** False when the start URI is missing. */
    public boolean init(Context context, Bundle extras) {
        if (extras == null) {
            return false;
        }
        startUri = extras.getString(KEY_APP_URI);
        debug = extras.getBoolean(KEY_DEBUG, false);
        return startUri != null && startUri.length() > 0;
    }

    public String getStartUri() {
        return startUri;
    }

    public boolean isDebug() {
        return debug;
    }
}
