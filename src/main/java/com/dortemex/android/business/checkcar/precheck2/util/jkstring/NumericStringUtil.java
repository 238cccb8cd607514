/*
 * Parses and formats numbers from strings with fallbacks: a regex pulls the first digit run out of
 * text, the string-to-number conversions turn empty or unparseable input into 0, and a price
 * formatter renders two decimals. On a parse or format failure the exception is printed and, when
 * a usability tracking dispatch is registered with THServiceManager, reported through
 * trackCodeError before the fallback is returned.
 */
package com.dortemex.android.business.checkcar.precheck2.util.jkstring;

import android.text.TextUtils;

import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumericStringUtil {

    /**
     * 获取字符串中的数字。
     */
    public static String getNumbers(String content) {
        // Only the first run of digits is returned: "A12B34" gives "12", and text with no digits
        // gives "". content must not be null, because the matcher is built directly from it.
        String regEx = "\\d+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * 将String转double，往往输入为空
     */
    public static double stringToDouble(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            return Double.valueOf(str).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return 0;
        }

    }

    /**
     * 将String转int，往往输入为空
     */
    public static int stringToInt(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            // Decimal text fails here: "12.5" throws NumberFormatException and the caller gets 0,
            // the same result as for empty input.
            return Integer.valueOf(str).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return 0;
        }

    }

    public static String formatPrice(double price) {
        try {
            // Always two fraction digits and at least one integer digit, so 3.456 becomes "3.46"
            // and 0.5 becomes "0.50". The decimal separator follows the default locale.
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(price);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return "";
    }
}
