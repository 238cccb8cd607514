package com.dortemex.android.lib.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Price formatting and small input checks. Prices are shown with two decimals; the "mark" is
 * the currency sign in front.
 */
public class CommonUtils2 {
    private static final String PRICE_MARK = "¥";
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    private CommonUtils2() {
    }

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Two decimals, rounded half up: "12.5" gives "12.50"; text that is not a number gives "0.00".
     */
    public static String keepTwoDecimals(String value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String keepTwoDecimals(double value) {
        return keepTwoDecimals(String.valueOf(value));
    }

    public static String formatPriceWithoutMark(String price) {
        return keepTwoDecimals(price);
    }

    public static String formatPriceWithoutMark(double price) {
        return keepTwoDecimals(price);
    }

    public static String formatPrice(String price) {
        return PRICE_MARK + keepTwoDecimals(price);
    }

    /** The price with the mark; null (an amount not yet known) counts as 0. */
    public static String formatPrice(Double price) {
        return PRICE_MARK + keepTwoDecimals(price == null ? 0 : price);
    }

    /**
     * The price behind the sign of the given currency code (HK$ for HKD, else ¥), as FormatUtils gives it.
     */
    public static String formatPrice(double price, String currency) {
        return FormatUtils.formatPrice(price, currency);
    }

    /**
     * An amount in fen (cents) shown in yuan with the mark; null counts as 0.
     */
    public static String formatPriceByFen(Double fen) {
        double value = fen == null ? 0 : fen;
        return formatPrice(BigDecimal.valueOf(value).divide(BigDecimal.valueOf(100)).doubleValue());
    }

    /**
     * The mark and the price with thousands separators: 12345.6 gives "¥12,345.60".
     */
    public static String formatPriceWithSplit(String price) {
        return PRICE_MARK + new DecimalFormat("#,##0.00").format(toDecimal(price));
    }

    public static String formatPriceWithSplit(double price) {
        return formatPriceWithSplit(String.valueOf(price));
    }

    /**
     * A quantity without trailing zeros: 2.0 gives "2", 1.50 gives "1.5".
     */
    public static String formatNum(double num) {
        return BigDecimal.valueOf(num).stripTrailingZeros().toPlainString();
    }

    /**
     * A rating with one decimal.
     */
    public static String formatRatting(double rating) {
        return new BigDecimal(String.valueOf(rating)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Keeps the first 3 and last 4 characters of an ID number and masks the rest.
     */
    public static String formatIdCardNo(String idCardNo) {
        if (idCardNo == null || idCardNo.length() <= 7) {
            return idCardNo;
        }
        StringBuilder builder = new StringBuilder(idCardNo.substring(0, 3));
        for (int i = 3; i < idCardNo.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(idCardNo.substring(idCardNo.length() - 4)).toString();
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isDigit(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * The value under key, or "" when it is absent, null or the text "null".
     */
    public static String jsonObjectOptString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        String value = object.optString(key);
        return "null".equals(value) ? "" : value;
    }
}
