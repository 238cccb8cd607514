/*
 * Keeps one application Context for static code; getContext throws until init has run.
 */
package com.dortemex.android.lib.dt.core;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextHolder {

    private ContextHolder() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static Context getContext() {
        if (context == null)
            throw new IllegalStateException("ContextHolder is not initialed, it is recommend to init with application context.");

        return context;
    }

    /**
     * Stores the application context rather than ctx itself, so the static reference does not keep
     * an Activity alive.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
