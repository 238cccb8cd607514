/*
 * Wraps one SharedPreferences file as a lazily created, process-wide singleton for string values.
 * init must run with a Context before any read or write, because prefs stays null until then.
 * Writes come in two forms: apply saves in the background, and commit writes to disk before
 * returning.
 */
package com.dortemex.android.lib.logbest.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

    private static ConfigPreferences instance;

    private SharedPreferences prefs = null;

    private ConfigPreferences() {
    }

    public static ConfigPreferences getInstance() {
        if (instance == null) {
            synchronized (ConfigPreferences.class) {
                if (instance == null) {
                    instance = new ConfigPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * The new value is visible to getData at once, even though the disk write finishes later.
     */
    public void apply(String key, String value) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        e.apply();
    }

    /**
     * Blocks until the value is on disk; the boolean success result of commit is discarded.
     */
    public void commit(String key, String value) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        e.commit();
    }

    /**
     * Returns the empty string when the key is absent, so callers cannot tell a missing key from a
     * stored empty value.
     */
    public String getData(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Opens the named file in private mode; calling init again replaces the handle.
     */
    public void init(Context context) {
        prefs = context.getSharedPreferences(
                "ziya_sp_data",
                Context.MODE_PRIVATE);
    }

    public String getData(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
