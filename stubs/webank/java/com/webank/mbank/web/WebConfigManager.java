// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.content.Context;
import android.content.SharedPreferences;

/** Browser switches kept in preferences ("webank_web_config"). */
public class WebConfigManager {
    private static WebConfigManager instance;
    private final SharedPreferences sp;

    private WebConfigManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("webank_web_config", Context.MODE_PRIVATE);
    }

    public static synchronized WebConfigManager get(Context context) {
        if (instance == null) {
            instance = new WebConfigManager(context);
        }
        return instance;
    }

    /** Reads nothing ahead; preferences are read on demand. */
    public void prepare() {
    }

    public boolean isOpenDebugView() {
        return sp.getBoolean("openDebugView", false);
    }

    public boolean isCloseHardwareAccelerate() {
        return sp.getBoolean("closeHardwareAccelerate", false);
    }
}
