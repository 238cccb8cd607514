/*
 * Limits typed input to non-negative decimals with at most two fractional digits and a value no
 * greater than maxValue, which defaults to 99999. filter first rebuilds the text the edit would
 * produce. It returns "" to drop the incoming text, returns the replaced part of dest to undo the
 * change, or returns the source to accept it.
 */
package com.dortemex.android.lib.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    /**
     * Matches any run of digits and dots, so malformed input such as "1.." passes here and is
     * caught by the later checks or by parseDouble.
     */
    Pattern pattern;
    private static final int DECIMAL_DIGITS = 2;
    private double maxValue = 99999;
    private static final String DOT = ".";
    private static final String ZERO = "0";

    public DecimalInputFilter() {
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    public DecimalInputFilter(double max) {
        maxValue =  max;
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    /**
     * 只允许输入数字和小数点，并限制小数位数和最大值
     *
     * @param source 新输入的字符串
     * @param start  新输入的字符串起始下标
     * @param end    新输入的字符串终点下标（不含）
     * @param dest   输入之前文本框内容
     * @param dstart 被替换区间在原内容中的起始下标
     * @param dend   被替换区间在原内容中的终点下标（不含）
     * @return 输入内容
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceInput = source.toString();
        String destInput = dest.toString();
        String resultInput = destInput.substring(0, dstart) + sourceInput + destInput.substring(dend);
        // A deletion has an empty source, and returning "" lets it go ahead unchanged.
        if (TextUtils.isEmpty(sourceInput)) {
            return "";
        }
        Matcher matcher = pattern.matcher(source);
        if (destInput.contains(DOT)) {
            if (!matcher.matches()) {
                return "";
            } else {
                // A second dot is refused when the field already has one.
                if (DOT.equals(source.toString())) {
                    return "";
                }

                // 验证小数位精度是否正确
                int index = resultInput.indexOf(DOT);
                // For example, with dest "1.23", typing "4" gives "1.234", which has 3 fractional
                // digits (more than 2), so the empty replaced range is returned and nothing
                // changes.
                if (index >= 0 && resultInput.length() - index - 1 > DECIMAL_DIGITS) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A dot typed into an empty field is refused.
                if (DOT.equals(source.toString()) && TextUtils.isEmpty(destInput)) {
                    return "";
                }
                // When the field is exactly "0", only a dot may follow, which prevents "05";
                // typing "." gives "0.".
                if (!DOT.equals(source.toString()) && ZERO.equals(destInput)) {
                    return "";
                }
                int index = resultInput.indexOf(DOT);
                if (index >= 0 && resultInput.length() - index - 1 > DECIMAL_DIGITS) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }
        double sumText;
        try {
            sumText = Double.parseDouble(resultInput);
        } catch (NumberFormatException e) {
            // For example, pasting ".." after "1" passes the digit-count check but "1.." fails to
            // parse, so the edit is undone.
            return dest.subSequence(dstart, dend);
        }
        // Values above maxValue are undone; at exactly maxValue a dot is also refused, so "99999"
        // followed by "." stays "99999".
        if ( sumText > maxValue|| (sumText == maxValue && DOT.equals(sourceInput))) {
            return dest.subSequence(dstart, dend);
        }
        return sourceInput;
    }
}
