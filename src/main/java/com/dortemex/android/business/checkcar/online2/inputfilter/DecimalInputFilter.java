/*
 * Restricts text typed or pasted into an Android text field to a non-negative decimal with at most
 * maxDecimalDigits fractional digits and a value not above maxValue. filter first builds the text
 * the edit would produce. It then checks the inserted characters against numberPattern, applies
 * the point and precision rules, and finally parses the result and compares it with the limit.
 * Returning "" drops the inserted text, while returning the replaced span of dest leaves the field
 * as it was.
 */
package com.dortemex.android.business.checkcar.online2.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    /**
     * Upper limit checked against the parsed result; 99999 unless the one-argument constructor
     * sets another.
     */
    private double maxValue = 99999;//最大输入范围
    //控制小数后输入两位的常量 这个2代表小数后几位，你想控制到4位，这里就改成4就行啦
    private static final int maxDecimalDigits = 2;
    /**
     * Accepts any run of digits and points, so it vets characters only; a second point is caught
     * by the later checks.
     */
    Pattern numberPattern;
    private static final String decimalPointText = ".";
    private static final String zeroText = "0";

    /**
     * Runs on every edit; source[start, end) replaces dest[dstart, dend).
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        final String destText = dest.toString();
        // Splices source into dest in place of the selection, giving the text the field would
        // hold, e.g. dest "12.3" with the cursor at the end and source "4" gives "12.34".
        final String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);

        // Deletions arrive with an empty source, and returning "" lets them through with no
        // further checks.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = numberPattern.matcher(source);

        if (destText.contains(decimalPointText)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (decimalPointText.equals(source.toString())) {  //已经存在小数点的情况下，不能输入小数点
                    return "";
                }
                // 验证小数位精度是否正确
                int index = resultText.indexOf(decimalPointText);
                // Rejects when more than maxDecimalDigits digits would follow the point. In
                // "12.345" the point is at 2 and the length is 6, and 6 - 2 - 1 = 3 > 2.
                if (index >= 0 && resultText.length() - index - 1 > maxDecimalDigits) {
                    // Returning the replaced span of dest undoes the edit, so any selected text is
                    // kept.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // Only a point typed into an empty field is refused here; "12" followed by "."
                // passes.
                if ((decimalPointText.equals(source.toString()) && TextUtils.isEmpty(destText))) { //首位不能输入小数点
                    return "";
                }
                int index = resultText.indexOf(decimalPointText);
                if (index >= 0 && resultText.length() - index - 1 > maxDecimalDigits) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }


        //验证输入金额的大小
        double sumText = 0d;
        try {
            // Source replaces the selection at the cursor. Pasting "5.5" at the end of "1.2" gives
            // "1.25.5", which throws and is rejected.
            sumText = Double.parseDouble(resultText);
            // At exactly maxValue a trailing point is refused: with 99999, typing "." after
            // "99999" gives "99999.", which parses to 99999.0 and is rejected.
            if (sumText > maxValue || (sumText == maxValue && decimalPointText .equals(sourceText))) {
                return dest.subSequence(dstart, dend);
            }
        } catch (Exception ex) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }

    public DecimalInputFilter(double maxValue) {
        this.maxValue = maxValue;
        numberPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public DecimalInputFilter() {
        numberPattern = Pattern.compile("([0-9]|\\.)*");
    }
}
