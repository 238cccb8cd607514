/*
 * Gives the start, 28000, and end, 28005, of this module's error-code range; whether the end is
 * included depends on the code that checks it.
 */
package com.dortemex.android.business.homepage.constant;

public class ErrorCodes {
    /**
     * 错误code标识的开始
     */
    public static final int ERROR_CODE_RANGE_START = 28000;
    /**
     * 错误code标识的结束
     */
    public static final int ERROR_CODE_RANGE_END = 28005;
}
