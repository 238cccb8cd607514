/*
 * Static helpers that measure the screen, status bar and navigation bar, detect screen notches
 * through vendor system hooks, capture the window as a bitmap, and hide the navigation bar. Most
 * sizes are read fresh from the WindowManager each time they are asked for. getScreenInfo is the
 * exception: it caches width, height and status bar height in public static fields and also saves
 * them to MmkvStore. The getScreenDefault* getters return the cached field when it is non-zero and
 * otherwise fall back to the saved value. Lookups that use reflection on hidden or vendor classes
 * catch their failures and return a default value instead of throwing.
 */
package com.dortemex.android.lib.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger2;

public class ScreenUtils2 {

    /**
     * Throws even when called through reflection, so the class is used only through its static
     * members.
     */
    private ScreenUtils2() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 模拟器判断
     */
    private static String getEmulatorMainKeys() {
        String emulatorMainKeys = null;
        try {
            // Looks up the hidden SystemProperties.get(String) by reflection. Any failure,
            // including a missing class, is printed and leaves the result null.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            emulatorMainKeys = (String) method.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return emulatorMainKeys;
    }

    /**
     * 底部是否存在虚拟导航栏
     */
    @TargetApi(14)
    private static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // A resource id of 0 means the framework has no such boolean, which sends control to the
        // menu-key fallback below.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getEmulatorMainKeys();
            // A property value of "1" overrides the framework setting to "no bar" and "0" forces a
            // bar. Any other value, including null, keeps the framework setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the framework resource, the code assumes a navigation bar exists exactly
            // when the device reports no permanent menu key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    public static Display getDefaultDisplay(Context context) {
        // The cast requires an Activity. An application context throws ClassCastException here.
        return ((Activity) context).getWindowManager().getDefaultDisplay();
    }

    public static int getInt(String key, Activity activity) {
        // Only when isXiaomi() is true does this read the integer property through
        // SystemProperties.getInt(key, 0), loaded with the activity's class loader. Other devices,
        // and any reflection failure, return 0.
        int miuiNotch = 0;
        if (ScreenUtils2.isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = key;
                params[1] = new Integer(0);

                // getInt is static, so invoke ignores the receiver argument passed here.
                miuiNotch = (Integer) getInt.invoke(SystemProperties, params);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return miuiNotch;
    }

    /**
     * 虚拟导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns the framework navigation_bar_height in pixels only when hasNavigationBar reports
        // a bar and the dimen exists. Otherwise it returns 0.
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }


    public static int getPicSize(Context context) {
        // Sorts the current screen width into size buckets: width ≤ 640 gives 1, 641–750 gives 2,
        // and anything above 750 gives 3. For example, a width of 1080 returns 3.
        int size = 1;
        int width = getScreenWidth(context);
        if (width <= 640) {
            size = 1;
        } else if (640 < width && width <= 750) {
            size = 2;
        } else if (750 < width && width <= 1242) {
            size = 3;
        } else if (width > 1242) {
            size = 3;
        }

        return size;
    }


    public static int getScreenDefaultHeight(Context context) {
        // A field value of 0 means getScreenInfo has not filled it in this process. In that case
        // the value saved by an earlier call is used, or 0 if nothing was saved.
        if (screenHeightPx != 0) {
            return screenHeightPx;
        } else {
            return MmkvStore.getInt(context, "screenHeight", 0);
        }
    }

    /**
     * Same fallback as the height getter, for the status bar height under the key "statusHeight".
     */
    public static int getScreenDefaultStatus(Context context) {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        } else {
            return MmkvStore.getInt(context, "statusHeight", 0);
        }
    }

    /**
     * Same fallback, for the width under the key "screenWidth".
     */
    public static int getScreenDefaultWidth(Context context) {
        if (screenWidthPx != 0) {
            return screenWidthPx;
        } else {
            return MmkvStore.getInt(context, "screenWidth", 0);
        }
    }

    /**
     * 获取屏幕高度(整个屏幕区域包括状态栏)
     */
    public static int getScreenHeight(Context context) {
        // Reads the default display's metrics through the context's window service on every call,
        // with no caching.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;

        return screenHeight;
    }

    /**
     * 获取屏幕宽度(像素)，高度(像素)，状态栏高度
     */
    public static int screenHeightPx;
    /**
     * These fields are set only by getScreenInfo and stay 0 until it runs.
     */
    public static int screenWidthPx;
    public static int statusBarHeight;
    /**
     * Fills the three static fields, logs them, and saves them under "screenWidth", "screenHeight"
     * and "statusHeight", the keys the getScreenDefault* methods read back.
     */
    public static void getScreenInfo(Activity context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidthPx = displayMetrics.widthPixels;//屏幕宽度（像素）
        screenHeightPx = displayMetrics.heightPixels;//屏幕高度（像素）
        try {
            //get the status bar height
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and above, the height is the top inset of the status bars combined
                // with any display cutout, ignoring visibility. A hidden status bar, or a cutout
                // taller than the bar, still counts.
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()
                                | WindowInsets.Type.displayCutout());
                statusBarHeight = insets.top;
            } else {
                // Below API 30, reads the internal dimen id status_bar_height by reflection and
                // converts it to pixels. If this throws, statusBarHeight keeps its previous value,
                // which is 0 on the first call.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.i("ScreenUtils", screenWidthPx + " " + screenHeightPx);
        Logger2.i("ScreenUtils", "statebarHeight=" + statusBarHeight);
        Logger2.i("ScreenUtils", "可用高度=" + (screenHeightPx - statusBarHeight));
        Logger2.i("ScreenUtils", "density=" + displayMetrics.density + "  densityDpi=" + displayMetrics.densityDpi);
        Logger2.i("ScreenUtils", "xdpi=" + displayMetrics.xdpi + "  ydpi=" + displayMetrics.ydpi);
        // The values are saved even when the status bar lookup failed, so the stored status height
        // may be 0 or out of date.
        MmkvStore.setInt(context, "screenWidth", screenWidthPx);
        MmkvStore.setInt(context, "screenHeight", screenHeightPx);
        MmkvStore.setInt(context, "statusHeight", statusBarHeight);
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Uses the same two lookups as getScreenInfo but returns the result without caching it. If
        // either lookup throws, 40 is returned unchanged, with no density conversion.
        int statusHeight = 40;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()
                                | WindowInsets.Type.displayCutout());
                statusHeight = insets.top;
            } else {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusHeight = context.getResources().getDimensionPixelSize(x);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusHeight;
    }

    /**
     * 华为手机是否有凹槽
     */
    public static boolean hasNotchAtHuawei(Activity activity) {
        // Calls the static hasNotchInScreen method of the vendor utility class through the
        // activity's class loader. A missing class or method is logged and gives false.
        String str_notch_config = "com.huawei.android.util.HwNotchSizeUtil";
        String str_has_notch = "hasNotchInScreen";
        try {
            Class HwNotchSizeUtil = activity.getClassLoader().loadClass(str_notch_config);
            Method get = HwNotchSizeUtil.getMethod(str_has_notch);
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger2.e("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger2.e("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Logger2.e("hasNotchAtHuawei Exception");
        }
        return false;
    }

    /**
     * oppo 是否有凹槽
     */
    public static boolean hasNotchAtOPPO(Activity activity) {
        // True only when the package manager reports this named system feature.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Passed as is to FtFeature.isFeatureSupport in hasNotchAtVivo.
     */
    public static final int vivoNotchFlag = 0x00000020;// 判断vivo是否有刘海屏

    /**
     * vivo 是否有凹槽
     */
    public static boolean hasNotchAtVivo(Activity activity) {
        String value = "android.util.FtFeature";
        try {
            Class ftfeature = activity.getClassLoader().loadClass(value);
            Method get = ftfeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is static, so the Class object passed as the receiver is ignored.
            // Any failure is logged and the method falls through to false.
            return (boolean) get.invoke(ftfeature, vivoNotchFlag);
        } catch (ClassNotFoundException e) {
            Logger2.e("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger2.e("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Logger2.e("hasNotchAtVivo Exception");
        }
        return false;
    }

    /**
     * 是否有凹槽屏(小米、华为、oppo、vivo)
     */
    public static boolean hasNotchScreen(Activity activity) {
        // The checks short-circuit from left to right, so the first true result skips the rest.
        // The property check can only match when isXiaomi() is true, because getInt returns 0
        // elsewhere.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity);
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    public static Bitmap snapShotWithStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Enables and builds the decor view's drawing cache. The crop then copies the region at
        // 0,0 sized to the current screen width and height.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap bp = null;
        bp = Bitmap.createBitmap(bmp, 0, 0, width, height);
        // The drawing cache is released once the cropped bitmap has been taken.
        view.destroyDrawingCache();
        return bp;

    }

    public static Bitmap snapShotWithoutStatusBar(Activity activity) throws Exception, Error {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible display frame is used as the status bar height. For
        // example, with a screen height of 2400 and a frame top of 80, the crop starts at row 80
        // and is 2320 rows tall.
        int statusBarHeight = frame.top;

        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap bp = null;
        bp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return bp;

    }

    /**
     * Hides the navigation bar; it comes back while the user swipes from the edge.
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // LAYOUT_HIDE_NAVIGATION lays content out as if the bar were absent, so the layout does
        // not resize when IMMERSIVE_STICKY shows the bar briefly after a swipe.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
