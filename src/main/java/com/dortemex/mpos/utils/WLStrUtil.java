package com.dortemex.mpos.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers of the payment pages.
 */
public class WLStrUtil {

    private static final Pattern HTTP_URL = Pattern.compile("^(?i)https?://\\S+$");

    /** True when the string has a character other than white space. */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** True when the string is an http or https address (a page that has no title shows its URL). */
    public static boolean isHttpUrl(String str) {
        return str != null && HTTP_URL.matcher(str.trim()).matches();
    }

    /**
     * Sets the value of the query parameter {@code key} in {@code url}: every "key=old" becomes
     * "key=value" (value URL-encoded). A URL without that parameter gets it appended.
     */
    public static String replaceStringWithReg(String url, String key, String value) {
        if (url == null || key == null) {
            return url;
        }
        String encoded;
        try {
            encoded = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = value == null ? "" : value;
        }
        Pattern pattern = Pattern.compile("([?&#/]" + Pattern.quote(key) + "=)[^&#]*");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.replaceAll("$1" + Matcher.quoteReplacement(encoded));
        }
        String separator = url.indexOf('?') >= 0 || url.indexOf('#') >= 0 ? "&" : "?";
        return url + separator + key + "=" + encoded;
    }

    /** Decodes the URL-encoded parameter string a page passes through the JS bridge. */
    public static String decodeUrlFromJs(String data) {
        if (data == null) {
            return null;
        }
        try {
            return URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return data;
        }
    }
}
