package com.dortemex.android.lib.util;

import android.content.Context;

/**
 * Key-value cache of the app, kept in the default {@link MmkvStore}.
 */
public class CacheUtil {

    public static String getString(Context context, String key, String def) {
        return MmkvStore.getString(context, key, def);
    }
}
