/*
 * Static helpers that format a price to two decimals, pull the first run of digits out of a
 * string, and parse strings to numbers, returning 0 instead of throwing.
 */
package com.dortemex.android.lib.util.style;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字，字符串 工具类
 */
public class NumberUtils {

    /**
     * 转换double,不足2位补0
     */
    public static String formatPrice(double price) {
        DecimalFormat df;
        // "0.00" always gives two decimals, so 3.5 becomes "3.50" and 12 becomes "12.00"; the
        // decimal separator follows the default locale.
        String format = "0.00";
        try {
            df = new DecimalFormat(format);
            return df.format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @desc 提取字符串中的数字
     */
    public static String getNumbers(String content) {
        String strP = "\\d+";
        Pattern p = Pattern.compile(strP);
        Matcher m = p.matcher(content);
        // Returns only the first run, so "ab12cd34" gives "12"; input with no digits gives an
        // empty string.
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }


    /**
     * string 转 double
     */
    public static double stringToDouble(String string) {
        try {
            // Null or empty input returns 0, and a malformed string is printed and also gives 0.
            if (TextUtils.isEmpty(string)) return 0;
            return Double.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * string 转 int
     */
    public static int stringToInt(String string) {
        try {
            // Null, empty and unparseable input all give 0, so a 0 result cannot tell them apart;
            // " 5" with a space and "2147483648" both give 0.
            if (TextUtils.isEmpty(string)) return 0;
            return Integer.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
