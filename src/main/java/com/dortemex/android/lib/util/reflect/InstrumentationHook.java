package com.dortemex.android.lib.util.reflect;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wraps the main thread handler of the activity thread so that an exception thrown while it
 * handles a lifecycle message is logged instead of crashing the app.
 */
public class InstrumentationHook {

    private static boolean hookSucceed;

    private InstrumentationHook() {
    }

    public static void doHook(Application application) {
        if (hookSucceed) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Handler handler = (Handler) mHField.get(activityThread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            Handler.Callback callback = (Handler.Callback) callbackField.get(handler);
            if (!(callback instanceof HandlerCallbackWrapper)) {
                callbackField.set(handler, new HandlerCallbackWrapper(callback, handler));
            }
            hookSucceed = true;
        } catch (Throwable e) {
            Log.i("ApplicationException", "hook failed = " + e.getMessage());
            hookSucceed = false;
        }
    }

    public static boolean isHookSucceed() {
        return hookSucceed;
    }
}
