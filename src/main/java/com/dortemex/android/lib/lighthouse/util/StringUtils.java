/*
 * String helpers that format a number to at most two decimal places and strip parenthesised text,
 * nested brackets included.
 */
package com.dortemex.android.lib.lighthouse.util;

import java.text.DecimalFormat;

public class StringUtils {

    public static String formatNum(double num) {
        // The format uses the default locale's separator and DecimalFormat's default half-even
        // rounding, so 3.14159 gives "3.14".
        return new DecimalFormat(".##").format(num);
    }

    public static String clearBracket(String summary) {
        if (summary == null) {
            return null;
        }
        int index = summary.indexOf('(');
        if (index == -1) {
            return summary;
        }
        int brackets = 1;
        int start = index;
        int end = index;
        do {
            end++;
            if (end >= summary.length()) {
                break;
            }
            if (summary.charAt(end) == '(') {
                brackets++;
            } else if (summary.charAt(end) == ')') {
                brackets--;
            }

            // When the depth returns to zero, the whole group is removed, every identical copy at
            // once through replace, and the scan restarts at the next '('. For example, "a(b(c))d"
            // becomes "ad". An unclosed '(' ends the loop at the end of the string, and its text
            // is kept.
            if (brackets == 0) {
                String s = summary.substring(start, end + 1);
                summary = summary.replace(s, "");
                index = summary.indexOf('(');
                start = index;
                end = index;
                brackets = 1;
            }
        } while (index != -1);
        return summary;
    }
}
