/*
 * Replaces every occurrence of the literal "span" with "newSpan", so "<span>" becomes "<newSpan>".
 * A null input throws.
 */
package com.dortemex.android.business.homepage.util;

/**
 * Description: 将字符串中的 span 替换成 newSpan
 */

public class SpanReplacer {

    public static final String SPAN = "span";
    public static final String NEW_SPAN = "newSpan";

    public static String replaceSpan(String inputText) {
        return inputText.replace(SPAN, NEW_SPAN);
    }
}
