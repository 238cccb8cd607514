package com.dortemex.android.lib.track.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the tracking library (e.g. the cached tracking config). getInstance
 * opens the named store once; the static accessors use it afterwards.
 */
public class TrackStorage {

    private static volatile TrackStorage instance;

    private final SharedPreferences prefs;

    private TrackStorage(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static TrackStorage getInstance(Context context, String name) {
        if (instance == null) {
            synchronized (TrackStorage.class) {
                if (instance == null) {
                    instance = new TrackStorage(context, name);
                }
            }
        }
        return instance;
    }

    /** Stores the value as text; nothing happens before getInstance has run. */
    public static void putData(String key, Object value) {
        TrackStorage storage = instance;
        if (storage != null) {
            storage.prefs.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
        }
    }

    /** The stored text, or defValue when absent or before getInstance has run. */
    public static Object getData(String key, Object defValue) {
        TrackStorage storage = instance;
        if (storage == null || !storage.prefs.contains(key)) {
            return defValue;
        }
        return storage.prefs.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
