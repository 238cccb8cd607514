/*
 * Converts between formatted date strings and epoch-millisecond timestamps, building a new
 * SimpleDateFormat on every call from the caller's pattern.
 */
package com.dortemex.android.lib.uikit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 日期工具类
 *
 */
public class DateUtil {

  public static long dateToStamp(String s, String format) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
    Date date = null;
    try {

      date = simpleDateFormat.parse(s);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // An unparseable string yields -1, which is also the timestamp one millisecond before the
    // epoch.
    return date == null ? -1 : date.getTime();
  }

  public static String stampToDate(long timestamp, String format) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
    Date date = new Date(timestamp);
    return simpleDateFormat.format(date);
  }
}
