/*
 * Treats null, empty, whitespace-only and the literal text "null" as missing, mapping them to "".
 */
package cn.DorteMex.bridge.util;

import android.text.TextUtils;

public class StringUtils2 {

    /**
     * 获取不为空的字符串
     *
     * @return String
     */
    public static String getStrNotNull(String val) {
        return strIsNull(val) ? "" : val;
    }

    /**
     * 输入的字符串是否为空或者为nullString
     */
    public static boolean strIsNull(String str) {
        // Only the untrimmed text is compared to "null", ignoring case: "NULL" counts as missing,
        // but " null " does not.
        return TextUtils.isEmpty(str) || str.trim().equals("")
                || "null".equalsIgnoreCase(str);
    }
}
