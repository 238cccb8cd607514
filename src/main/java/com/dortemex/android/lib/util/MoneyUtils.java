package com.dortemex.android.lib.util;

import java.math.BigDecimal;

/**
 * 金额换算
 */
public class MoneyUtils {

    /**
     * 分转元，去掉末尾多余的 0：12900 → "129"，12950 → "129.5"
     */
    public static String convertCentsToYuan(long cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }
}
