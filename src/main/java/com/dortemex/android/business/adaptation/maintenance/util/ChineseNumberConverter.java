package com.dortemex.android.business.adaptation.maintenance.util;

/**
 * 阿拉伯数字转中文数字，如 1 → 一，12 → 十二，105 → 一百零五
 */
public class ChineseNumberConverter {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String arabicNumToChineseNum(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0) {
            return "负" + arabicNumToChineseNum(-number);
        }
        if (number >= 10000) {
            int high = number / 10000;
            int low = number % 10000;
            String result = arabicNumToChineseNum(high) + "万";
            if (low == 0) {
                return result;
            }
            return result + (low < 1000 ? DIGITS[0] : "") + (low >= 10 && low < 20 ? DIGITS[1] : "") + arabicNumToChineseNum(low);
        }
        StringBuilder sb = new StringBuilder();
        String text = String.valueOf(number);
        int len = text.length();
        boolean pendingZero = false;
        for (int i = 0; i < len; i++) {
            int d = text.charAt(i) - '0';
            int unit = len - 1 - i;
            if (d == 0) {
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(DIGITS[0]);
                pendingZero = false;
            }
            // 10-19 read as 十, 十一 … rather than 一十
            if (!(d == 1 && unit == 1 && i == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
