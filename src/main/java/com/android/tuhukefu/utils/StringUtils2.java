package com.android.tuhukefu.utils;

public class StringUtils2 {

    private StringUtils2() {
    }

    /** The text, or "" for null. */
    public static String getStrNotNull(String str) {
        return str == null ? "" : str;
    }
}
