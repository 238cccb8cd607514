// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The open browser screen, so the SDK can close it. */
public class ActivityRegistry {
    private static WeakReference<Activity> current;

    public static void register(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public static void unregister() {
        current = null;
    }

    /** Closes the open browser screen, if any; runs after when given. */
    public static void requireBrowserExit(boolean exit, Runnable after) {
        Activity a = current == null ? null : current.get();
        if (exit && a != null && !a.isFinishing()) {
            a.finish();
        }
        if (after != null) {
            after.run();
        }
    }
}
