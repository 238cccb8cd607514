package com.dortemex.android.lib.push.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token of this device and whether an alias is bound to it.
 */
public class PushCache {

    private static final String FILE_NAME = "push_cache";
    private static final String KEY_TOKEN = "push_token";
    private static final String KEY_IS_BIND_ALIAS = "push_is_bind_alias";

    private PushCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored token, "" when there is none yet. */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void putToken(Context context, String token) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static void delToken(Context context) {
        if (context == null) {
            return;
        }
        prefs(context).edit().remove(KEY_TOKEN).apply();
    }

    public static void putIsBindAlias(Context context, boolean isBindAlias) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putBoolean(KEY_IS_BIND_ALIAS, isBindAlias).apply();
    }
}
