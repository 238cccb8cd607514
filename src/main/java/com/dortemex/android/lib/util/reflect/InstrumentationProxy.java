package com.dortemex.android.lib.util.reflect;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for the activity thread's Instrumentation: passes every activity lifecycle call to
 * the original one and logs an exception from a resume, pause or stop instead of crashing.
 */
public class InstrumentationProxy extends Instrumentation {

    private final Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        this.base = base;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        try {
            base.callActivityOnResume(activity);
        } catch (Exception e) {
            Log.i("ApplicationException", "onResume " + e.getMessage());
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        try {
            base.callActivityOnPause(activity);
        } catch (Exception e) {
            Log.i("ApplicationException", "onPause " + e.getMessage());
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        try {
            base.callActivityOnStop(activity);
        } catch (Exception e) {
            Log.i("ApplicationException", "onStop " + e.getMessage());
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }
}
