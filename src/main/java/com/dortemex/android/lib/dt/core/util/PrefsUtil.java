package com.dortemex.android.lib.dt.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The monitoring SDK's own stored settings (remote configs, last background time).
 */
public class PrefsUtil {

    private static final String FILE_NAME = "th_dt_prefs";
    private static volatile PrefsUtil instance;
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsUtil.class) {
                if (instance == null) {
                    instance = new PrefsUtil(context);
                }
            }
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getInstance(context).prefs.getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getInstance(context).prefs.edit().putString(key, value).apply();
    }
}
