package com.dortemex.android.lib.dt.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time text in the reports: event times in UTC, and the crash times a tombstone carries
 * (e.g. 2024-05-01T10:20:30.123+0800).
 */
public class TimeUtils {

    private static final String TOMBSTONE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private TimeUtils() {
    }

    /** Now in UTC as yyyy-MM-dd HH:mm:ss.SSS. */
    public static String getCurrentDataByUTC() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Milliseconds of a tombstone time, 0 when it cannot be read. */
    public static long getTimeFormatterStr(String time) {
        return dateToMill(time, TOMBSTONE_PATTERN);
    }

    /** Milliseconds of the text in the pattern, 0 when it cannot be read. */
    public static long dateToMill(String date, String pattern) {
        if (date == null || pattern == null) {
            return 0;
        }
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(date.trim());
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException | IllegalArgumentException e) {
            return 0;
        }
    }

    public static String millToDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
