/*
 * Single shared wrapper around a private SharedPreferences file, which ConfigManager uses to keep
 * config history as a string. init must run before apply or getValue, because both dereference
 * preferences. A later init replaces that reference.
 */
package com.dortemex.android.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStorage {
    private SharedPreferences preferences;

    private static volatile ConfigStorage instance;

    public static ConfigStorage getInstance() {
        if (instance == null) {
            synchronized (ConfigStorage.class) {
                if (instance == null) {
                    instance = new ConfigStorage();
                }
            }
        }
        return instance;
    }

    /**
     * SharedPreferences.apply updates the in-memory values at once and writes to disk in the
     * background.
     */
    public void apply(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A missing key reads back as an empty string, not null.
     */
    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("LibCommonConfigSP", Context.MODE_PRIVATE);
    }
}
