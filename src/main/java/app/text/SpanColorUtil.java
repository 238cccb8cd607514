/*
 * Builds a SpannableString whose whole length is colored. The text starts in the fixed default
 * color 0xff666666. When a semicolon-separated color list is given, each entry is resolved either
 * as one of a fixed set of color names or as a hex value with '#' put in front. The last entry
 * that resolves decides the final color.
 */
package app.text;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.unionpay.mobile.android.utils.i_2;

import java.util.HashMap;

public final class SpanColorUtil {
    public static final HashMap<String, Integer> colorCache = new HashMap<String, Integer>();

    public static final boolean isColorName(String colorName) {
        boolean ret = false;
        // The name list is only searched when i_2.b returns false for the input; otherwise the
        // result stays false.
        if (!i_2.b(colorName)) {
            String[] sColorNameMap = {"black", "darkgray", "gray", "lightgray", "white", "red", "green", "blue", "yellow", "cyan", "magenta"};
            for (int i = 0; i < sColorNameMap.length; i++) {
                if (sColorNameMap[i].equalsIgnoreCase(colorName)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    public static SpannableString buildSpannable(String origText, String colorText) {
        SpannableString span = null;
        int textColor = 0xff666666;
        span = new SpannableString(origText);
        span.setSpan(new ForegroundColorSpan(textColor), 0, origText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (null == colorText) return span;
        // Later entries override earlier ones, so "red;00FF00" ends as 0xFF00FF00. An entry that
        // fails both checks is skipped and leaves the previous color in place.
        String[] ct = colorText.split(";");
        for (String c : ct) {
            if (isColorName(c)) {
                textColor = Color.parseColor(c);
                continue;
            }
            try {
                Integer color = Color.parseColor("#" + c);
                textColor = color.intValue();
            } catch (Exception ex) {
            }
        }
        // A second span across the full range carries the resolved color. When colorText is null,
        // the early return keeps only the default span.
        span.setSpan(new ForegroundColorSpan(textColor), 0, origText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
