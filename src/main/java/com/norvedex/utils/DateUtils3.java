/*
 * Formats the current time in the default time zone as compact digit strings, either yyyyMMdd or
 * yyyyMMddHHmmssSSS, with a new formatter built on each call.
 */
package com.norvedex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils3 {
    public static String getData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    public static String getDataTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }
}
