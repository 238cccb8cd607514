package com.kernal.smartvision.mlkitvin;

import androidx.annotation.Nullable;

/**
 * VIN 校验位（第 9 位）校验：字母按对照值换算，各位乘以位权求和，模 11 的余数即校验位，余 10 记为 X。
 */
public final class VinChecksum {

    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    private VinChecksum() {
    }

    public static boolean isValid(@Nullable String vin) {
        if (vin == null || vin.length() != 17) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int value = valueOf(vin.charAt(i));
            if (value < 0) {
                return false;
            }
            sum += value * WEIGHTS[i];
        }
        int check = sum % 11;
        return vin.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    /** 数字取本值，字母取对照值（I、O、Q 不用于 VIN，返回 -1）。 */
    private static int valueOf(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        int index = "ABCDEFGH.JKLMN.P.R..STUVWXYZ".indexOf(c);
        if (c == '.' || index < 0) {
            return -1;
        }
        return "12345678.12345.7.9..23456789".charAt(index) - '0';
    }
}
