package com.dortemex.android.lib.util.android;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * A holder for application context.
 */
public class ContextHolder {

    /**
     * Only the application context is stored here, so the static field does not retain an
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    private ContextHolder() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    public static Context getContext() {
        // Calling this before init throws instead of returning null.
        if (null == appContext) {
            throw new IllegalStateException("ContextHolder is not initialed, it is recommend to "
                    + "init with application context.");
        }
        return appContext;
    }

    /**
     * Call this method as earlier as possible to initial a global context instance.
     *
     * @param context the {@link Context} to be hold and this holder must be a application context,
     * {@link Context#getApplicationContext()} will be called.
     */
    public static void init(Context context) {
        // Any Context, including an Activity, may be passed because its application context is
        // what gets kept. Calling init again replaces the held context.
        appContext = context.getApplicationContext();
    }
}
