package com.dortemex.android.business.adaptation.maintenance.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字中的数字着色
 */
public class TextColorHelper {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * Every number in text gets the given color; a null text gives an empty result.
     */
    public static SpannableString setMatcherNumColor(String text, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = NUMBER.matcher(span);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
