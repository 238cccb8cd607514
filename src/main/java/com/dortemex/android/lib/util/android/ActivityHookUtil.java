/*
 * Reflection-based workarounds applied at app startup and for each activity. hookInstrumentation
 * is gated by an MmkvStore switch and by non-empty manufacturer, brand and model strings. On API
 * 29 and above, for the checked manufacturer or brand, it calls InstrumentationHook.doHook. On
 * exactly API 29, for listed models, it also replaces ActivityThread's mInstrumentation with an
 * InstrumentationProxy that wraps the original. hookOrientation, on API 26 and above, clears the
 * requested orientation of a translucent or floating activity by writing its private ActivityInfo.
 */
package com.dortemex.android.lib.util.android;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.reflect.InstrumentationHook;
import com.dortemex.android.lib.util.reflect.InstrumentationProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityHookUtil {

    private static void resetScreenOrientation(Activity activity) {
        try {
            // Writes directly into the activity's private ActivityInfo. -1 is
            // SCREEN_ORIENTATION_UNSPECIFIED. Any reflection failure is printed and the
            // orientation is left unchanged.
            Field activityInfo = Activity.class.getDeclaredField("mActivityInfo");

            activityInfo.setAccessible(true);

            ActivityInfo info = (ActivityInfo) activityInfo.get(activity);

            info.screenOrientation = -1;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static boolean isActivityTranslucent(Activity activity) {
        boolean result = false;
        try {
            Class styleableClass = Class.forName("com.android.internal.R$styleable");
            Field Window = styleableClass.getDeclaredField("Window");
            Window.setAccessible(true);
            // Reads the activity's theme values for the internal Window styleable and passes them
            // to the hidden static ActivityInfo.isTranslucentOrFloating. Any failure returns
            // false.
            TypedArray ta = activity.obtainStyledAttributes((int[]) Window.get(null));

            Method method = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);

            result = (Boolean) method.invoke(null, ta);
            ta.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void hookInstrumentation(Application application) {
        // Hooking is on unless "function_fix_mi_bug" has been stored as false.
        boolean isHook = MmkvStore.getBoolean(application,"function_fix_mi_bug", true);
        Log.i("ActivityHookUtil", "isHook = " + isHook);
        if (!isHook) return;
        String manufacturer = Build.MANUFACTURER;

        // Each empty Build field ends the method before any hook is installed.
        if (TextUtils.isEmpty(manufacturer)) return;

        String brand = Build.BRAND;

        if (TextUtils.isEmpty(brand)) return;

        String model = Build.MODEL;

        if (TextUtils.isEmpty(model)) return;

        Log.i("ActivityHookUtil", "manufacturer = " + manufacturer + " model = " + model + "brand = " + brand);


        // On API 30 and above only this doHook path runs. On API 29, listed models get both hooks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (manufacturer.equals("Xiaomi") || brand.equals("Xiaomi")) {
                InstrumentationHook.doHook(application);
                Log.i("ApplicationException", "is hook success = " + InstrumentationHook.isHookSucceed());
            }
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && (manufacturer.equals("Xiaomi")
                || brand.equals("Xiaomi"))) {
            // Model matching uses substrings, so any model name that contains one of these strings
            // qualifies.
            if ((model.contains("MI CC")
                    || model.contains("Mi 10")
                    || model.contains("Redmi K30")
                    || model.contains("MIX 2")
                    || model.contains("Mi9")
                    || model.contains("Mi 11")
                    || model.contains("MI 8")
                    || model.contains("Redmi Note 8")
                    || model.equals(""))) {
                try {
                    // The steps must run in order: get the current ActivityThread, read its
                    // Instrumentation, wrap it, then write the proxy back so later activity
                    // launches go through the proxy. Any failure is printed and leaves the
                    // original in place.
                    Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
                    Method currentActivityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread");
                    currentActivityThreadMethod.setAccessible(true);
                    Object activityThread = currentActivityThreadMethod.invoke(null);
                    Field hField = activityThreadClazz.getDeclaredField("mInstrumentation");
                    hField.setAccessible(true);
                    Instrumentation mInstrumentation = (Instrumentation) hField.get(activityThread);
                    Instrumentation proxy = new InstrumentationProxy(mInstrumentation);
                    hField.set(activityThread, proxy);
                    Log.i("ActivityHookUtil", "has go in MyApplication attachContext method");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void hookOrientation(Activity activity)
    {
        // Only on API 26 and above, and only for translucent or floating activities, is the
        // orientation cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //判断是否有透明属性
            boolean hasTranslucent = isActivityTranslucent(activity);

            if (hasTranslucent) {
                //修改activity的属性

                resetScreenOrientation(activity);

            }
        }
    }
}
