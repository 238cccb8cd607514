package com.dortemex.android.lib.dt.core.util;

/**
 * Exception filter settings shared by the crash and usability reporting: a key the description
 * must not contain, a pattern it must not match, and whether filtering is on.
 */
public class SharedState {

    public static String cachedAppId;

    public static String cachedChannel;

    public static boolean initialized;

    private SharedState() {
    }
}
