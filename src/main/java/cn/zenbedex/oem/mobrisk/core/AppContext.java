/*
 * Holds one process-wide application context: the first non-null setContext call stores it, later
 * calls are ignored, and getContext returns null until then.
 */
package cn.zenbedex.oem.mobrisk.core;

import android.content.Context;

public class AppContext {

    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void setContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

}
