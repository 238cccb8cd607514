/*
 * Formats dates as text with a default or caller-given pattern, building a new SimpleDateFormat on
 * each call because that class is not thread-safe; the default locale and time zone apply.
 */
package com.android.tuhukefu.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getFormatDateString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        return format.format(date);
    }

    public static String getFormatDateString(Date date, String pattern) {
        // A null or empty pattern falls back to the default pattern.
        if (TextUtils.isEmpty(pattern)) pattern = DATE_PATTERN;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
