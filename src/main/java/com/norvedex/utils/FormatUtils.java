/*
 * Static string helpers that format amounts, zero-pad numbers, check for empty text and split card
 * numbers into groups of four.
 */
package com.norvedex.utils;

import java.text.DecimalFormat;

public class FormatUtils {


    /**
     * @return 格式化金额0.00
     */
    public static String getFormatAmount(Double amount) {
        if (amount == null) {
            return "0.00";
        }
        // Always gives two decimals and no grouping, with the decimal separator taken from the
        // default locale, e.g. 12.5 gives "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(amount);
    }

    /**
     * 返回指定位数的字符,不足前补零
     */
    public static String intForString(int number, int maxLength) {
        String sNumber = number + "";
        int nLength = sNumber.length();
        // Prepends maxLength minus the current length zeros, so intForString(7, 3) gives "007"; a
        // value already that long or longer comes back unchanged.
        for (int i = 0; i < maxLength - nLength; i++) {
            sNumber = "0" + sNumber;
        }
        return sNumber;
    }

    /**
     * 判断是否为空
     */
    public static boolean isEmpty(String num) {
        if (num == null || num.equals("")) {
            return true;
        }
        return false;
    }


    public static String patternCardNum(String cardNum) {
        String result = "";
        if (cardNum == null)
            return "";
        char[] ch = cardNum.toCharArray();
        for (int set = 0; set < ch.length; set++) {
            // Appends a space after every fourth character, so "12345678" becomes "1234 5678 "
            // with a trailing space.
            if ((set + 1) % 4 == 0) {
                result += ch[set] + " ";
            } else {
                result += ch[set] + "";
            }

        }
        return result;
    }
}
