/*
 * Static helpers for text and numbers shown in the UI. They normalise strings, validate phone
 * numbers, emails and passwords, and mask card, id and phone numbers. They also format prices,
 * distances, percentages and counts, turn timestamp strings into relative or shortened forms, and
 * decode escaped unicode. The String price overloads parse the text and pass it to the Double
 * overloads, which hold the null/zero and "0.00" rules. Most helpers return their input, a default
 * string or -1 when the input doesn't fit, instead of throwing.
 */
package com.dortemex.android.lib.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class FormatUtils {
    /**
     * Applies the literal replacements in order, then deletes every corner-bracket character and
     * trims. replaceAll treats its first argument as a regex, hence the declared
     * PatternSyntaxException. A null str throws NullPointerException.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        str = str.replaceAll(" ", "");
        str = str.replaceAll(" ", "");
        str = str.replaceAll("：", ":");
        str = str.replaceAll("：", "：");
        str = str.replaceAll("【", "[");
        str = str.replaceAll("】", "]");
        str = str.replaceAll("！", "!");

        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll("").trim();

        return str;
    }

    /**
     * Converts full-width characters to half-width. The ideographic space U+3000 becomes a plain
     * space. U+FF01–U+FF5E are shifted down by 65248 (0xFEE0) onto ASCII 0x21–0x7E; for example,
     * U+FF21 'Ａ' minus 0xFEE0 gives 0x41 'A'. All other characters are kept as they are.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnStr = new String(c);

        return returnStr;
    }

    public static boolean checkPhone(String phone) {
        // Accepts exactly 11 ASCII digits whose first digit is 1; empty or null gives false.
        return !TextUtils.isEmpty(phone) && phone.matches("[1]\\d{10}");
    }

    /**
     * 按区号校验手机号
     *
     * @param prifixCode 区号，如"+86"、"+852"、"+853"
     * @param number
     * @return
     */
    public static boolean checkPhone(String prifixCode, String number) {
        // Only "+86" checks the digit pattern. "+852" and "+853" check only that the length is 8,
        // so non-digits pass. Any other prefix, including null, gives false.
        if ("+86".equals(prifixCode)) {
            return !TextUtils.isEmpty(number) && number.matches(
                "[1]\\d{10}");
        } else if ("+852".equals(prifixCode)) {
            return number != null && number.length() == 8;
        } else if ("+853".equals(prifixCode)) {
            return number != null && number.length() == 8;
        }
        return false;
    }

    public static String formatCardNo(String cardNo) {
        String cardNoView;
        // Keeps the first 6 characters and everything from index 10, hiding four characters. A
        // 16-digit number shows 6 + "****" + last 6; a 19-digit number shows 6 + "****" + last 9.
        // Other lengths and null are returned unchanged.
        if (null != cardNo && (cardNo.length() == 16 || cardNo.length() == 19)) {
            cardNoView = cardNo.substring(0, 6) + "****" + cardNo.substring(10);
        }
        else {
            cardNoView = cardNo;
        }
        return cardNoView;
    }

    public static String formatDistance(Double distance) {
        Format df = new DecimalFormat("0.00");
        // Null and exactly 0 give "0.00". Other values get two decimals, e.g. 3.14159 → "3.14".
        if (distance == null || distance == 0) {
            return "0.00";
        }
        return "" + df.format(distance);
    }

    public static String formatIdCardNo(String cardNo) {
        String cardNoView;
        if (null != cardNo && (cardNo.length() == 18)) {
            // String.replace swaps every occurrence of the 13-character middle (indices 3–15) for
            // 13 asterisks. For 18 characters this keeps the first 3 and the last 2.
            cardNoView = cardNo.replace(cardNo.substring(3, 16), "*************");
        }
        else {
            cardNoView = cardNo;
        }
        return cardNoView;
    }

    public static String formatLatLng(double lat) {
        // Up to eight decimals with trailing zeros dropped, e.g. 31.5 → "31.5".
        DecimalFormat df = new DecimalFormat("0.########");
        return df.format(lat);
    }

    /**
     * 根据传过来的秒数得到格式为00:00的时间
     *
     * @param second
     * @return
     */
    public static String formatMinBySecond(int second) {

        String minCount = "";

        String secondCount = "";

        // Minutes and seconds are zero-padded to two digits, e.g. 125 → "02:05". Minutes above 99
        // simply print more digits.
        if (second / 60 >= 0 && second / 60 < 10) {

            minCount = "0" + second / 60;
        } else {

            minCount = String.valueOf(second / 60);
        }

        if (second % 60 >= 0 && second % 60 < 10) {

            secondCount = "0" + second % 60;
        } else {

            secondCount = String.valueOf(second % 60);
        }

        return minCount + ":" + secondCount;
    }

    public static String formatNum(double d) {

        int i = (int) d;
        // Prints a whole value without the fraction (3.0 → "3") and keeps it otherwise (3.5 →
        // "3.5").
        if (d - i == 0.00) {
            return String.valueOf(i);
        } else {
            return String.valueOf(d);
        }
    }

    /**
     * 数字显示(数字超过万用万显示，超过亿用亿显示，保留两位小数)
     *
     * @param content
     * @return
     */
    public static String formatNumDisplay(String content) {
        try {
            StringBuilder displayStr = new StringBuilder();
            BigDecimal th = new BigDecimal("1000");
            BigDecimal wan = new BigDecimal("10000");
            BigDecimal yi = new BigDecimal("100000000");
            // A non-numeric content throws here and is returned unchanged by the catch.
            BigDecimal t = new BigDecimal(content);

            String a = "";
            String b = "";
            // Below 10000 the number is shown as BigDecimal prints it. Otherwise, values below
            // 100000000 are divided by 10000 and marked 万, larger ones are divided by 100000000
            // and marked 亿, both rounded half-up to two places. For example, 12345 → 1.2345 →
            // "1.23万".
            if (t.compareTo(wan) < 0) {
                displayStr.append(t.toString());
            } else {
                if ((t.compareTo(wan) == 0 && t.compareTo(wan) > 0)
                    || t.compareTo(yi) < 0) {
                    a = t.divide(wan).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    b = "万";
                } else if (t.compareTo(yi) == 0 || t.compareTo(yi) > 0) {
                    a = t.divide(yi).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    b = "亿";
                }
            }
            if (!"".equals(a)) {
                displayStr.append(a);
                displayStr.append(b);
            }
            if (displayStr.length() == 0) {
                return content;
            } else {
                return displayStr.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }


    }

    public static String formatPhoneNoShow(String cardNo) {
        String cardNoView;
        // Groups an 11-character number as 3-4-4 with spaces; other lengths and null are returned
        // unchanged.
        if (null != cardNo && (cardNo.length() == 11)) {
            cardNoView = cardNo.substring(0, 3) + " " + cardNo.substring(3, 7) + " " + cardNo.substring(7);
        }
        else {
            cardNoView = cardNo;
        }
        return cardNoView;
    }

    /**
     * 浮点型转百分比格式
     *
     * @param c
     * @return formatPresent
     */
    public static String formatPresent(float c) {
        try {
            // The % pattern multiplies by 100, e.g. 0.1234f → "12.34%".
            DecimalFormat df = new DecimalFormat("0.00%");
            return df.format(c);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatPrice(Double price) {

        Format df = new DecimalFormat("0.00");
        // Null and 0 give "¥0.00"; otherwise two decimals after the ¥ sign.
        if (price == null || price == 0) {
            return "¥0.00";
        }

        return "¥" + df.format(price);
    }

    /**
     * 整数金额（元）格式化，同 {@link #formatPrice(Double)}
     */
    public static String formatPrice(int price) {
        // The cast to double makes the call box to Double, so it reaches formatPrice(Double), not
        // this overload again.
        return formatPrice((double) price);
    }

    /**
     * 价格格式化（逗号分隔格式）
     *
     * @param str
     * @return formatPriceWithSplit
     */
    public static String formatPriceWithSplit(String str) {
        try {
            BigDecimal price = new BigDecimal(str);
            // Groups thousands and forces two decimals, e.g. "1234567.5" → "1,234,567.50". Text
            // that can't be parsed is returned unchanged.
            DecimalFormat df = new DecimalFormat("#,##0.00");
            return df.format(price);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }

    }

    /**
     * 价格格式化（若保留两位小数后第二位不为0，则保留两位；
     * 若保留两位小数后第二位为0，则保留一位；
     * 若格式化后为 0.0 或 0.00，则为0
     *
     * @param price
     * @return formatPriceWithZero
     */
    public static String formatPriceWithZero(double price) {
        try {
            // "#.##" drops trailing zeros and, if nothing is left after the point, the point too:
            // 12.50 → "12.5", 12.00 → "12", 0.001 → "0".
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String formatPriceByFen(Double price) {
        // Divides an amount in fen by 100 to get yuan, e.g. 1999 → "¥19.99". Unboxing means a null
        // price throws NullPointerException.
        double yPrice = price / 100;//由分转为元
        return formatPrice(yPrice);
    }

    /**
     * 价格格式化,字符串类型传入
     *
     * @param price
     * @return String
     */
    public static String formatPriceWithoutMark(String price) {
        // Empty input and the literal "null" give "0.00". Both branches reuse the ¥-prefixed
        // formatters and then strip the sign. Unparsable text also ends up as "0.00".
        if (TextUtils.isEmpty(price) || "null".equals(price)) {
            return "0.00";
        }
        try {
            if (price.startsWith("¥")) {
                price = formatPrice(price);
                return price.replace("¥", "");
            } else {
                double priceDouble = Double.parseDouble(price);
                price = formatPrice(priceDouble);
                return price.replace("¥", "");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    public static String formatPrice(String price) {
        // Strips a leading ¥ before parsing, so "¥5" and "5" both give "¥5.00". Text that can't be
        // parsed falls through to "¥0.00".
        if (TextUtils.isEmpty(price) || "null".equals(price)) {
            return "¥0.00";
        }
        try {
            if (price.startsWith("¥")) {
                double priceDouble = Double.parseDouble(
                    price.replace("¥", ""));
                return formatPrice(priceDouble);
            }

            double priceDouble = Double.parseDouble(price);
            return formatPrice(priceDouble);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "¥0.00";
    }

    public static String formatPriceWithoutMark(double price) {
        try {
            // The same two-decimal rule as formatPrice(Double), returned without the ¥ sign.
            return formatPrice(price).replace("¥", "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * 按币种格式化价格，"HKD"用"HK$"，其余用"¥"
     *
     * @param price
     * @param currency 币种
     * @return String
     */
    public static String formatPrice(Double price, String currency) {
        String symbol;
        // Only the exact code "HKD" selects HK$; any other currency, including null, gets ¥.
        if ("HKD".equals(currency)) {
            symbol = "HK$";
        } else {
            symbol = "¥";
        }
        Format df = new DecimalFormat("0.00");
        if (price == null || price == 0) {
            return symbol + "0.00";
        }

        return symbol + df.format(price);
    }

    /**
     * 按币种格式化价格,字符串类型传入；以"¥"开头时按人民币格式化
     *
     * @param price
     * @param currency 币种
     * @return String
     */
    public static String formatPrice(String price, String currency) {
        String symbol;
        if ("HKD".equals(currency)) {
            symbol = "HK$";
        } else {
            symbol = "¥";
        }
        if (TextUtils.isEmpty(price) || "null".equals(price)) {
            return symbol + "0.00";
        }
        try {
            // A ¥-prefixed string is formatted with ¥ whatever currency says. Only unprefixed
            // numbers use the currency's symbol.
            if (price.startsWith("¥")) {
                double priceDouble = Double.parseDouble(
                    price.replace("¥", ""));
                return formatPrice(priceDouble);
            }

            double priceDouble = Double.parseDouble(price);
            return formatPrice(priceDouble, currency);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return symbol + "0.00";
        }
    }

    /**
     * 发布时间显示为多久以前，超过24小时显示日期
     *
     * @param start 格式为yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String formatPublishTime(String start) {

        long time = 0;
        long now = 0;

        try {

            // If parsing fails, time and now both stay 0, the difference is 0 seconds, and the
            // result is the seconds branch with 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(start);//将字符串转为date类型
            Calendar myC = Calendar.getInstance(Locale.CHINA);
            now = myC.getTime().getTime();//获取当前时间毫秒数
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Elapsed whole seconds pick the unit by truncating division. For example, 7200 s gives
        // 7200/60 = 120 minutes, which is not below 60, so it falls to hours: 2. A time in the
        // future gives a negative count and lands in the seconds branch.
        long second = (now - time) / 1000;
        if (second < 60) {//小于1分钟

            return second + "秒前";
        } else if (second / 60 < 60) {//大于1分钟，小于1小时

            return second / 60 + "分钟前";
        } else if (second / 60 / 60 < 24) {//大于1小时，小于24小时

            return second / 60 / 60 + "小时前";
        } else {//大于24小时

            // Past 24 hours only the first 10 characters are shown, the yyyy-MM-dd part of the
            // expected format.
            return start.substring(0, 10);
        }
    }

    /**
     * 保留两位小数格式化
     *
     * @param price
     * @return formatRatting
     */
    public static String formatRatting(Double price) {
        Format df = new DecimalFormat("0.00");
        if (price == null || price == 0) {
            return "0.00";
        }

        return "" + df.format(price);
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        // API 24 and up takes the mode-flag overload with FROM_HTML_MODE_LEGACY; older releases
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            result = Html.fromHtml(html);
        }
        return result;
    }

    public static String getDate(String strTime) {

        // Null or empty gives ""; strings of 10 or more characters are cut to the first 10 (the
        // date part of "yyyy-MM-dd HH:mm:ss"); shorter strings are returned as they are.
        if (strTime == null || strTime.length() <= 0) {
            return "";
        } else if (strTime.length() >= 10) {

            strTime = strTime.substring(0, 10);
            return strTime;
        } else {
            return strTime;
        }
    }

    public static String getDateAndFullTime(String time) {

        if (time == null || time.length() <= 0) {
            return "";
        } else {
            return time;
        }
    }

    public static String getDateAndTime(String strTime) {

        // Strings shorter than 16 characters give ""; longer ones are cut to "yyyy-MM-dd HH:mm".
        if (strTime == null || strTime.length() < 16) {
            return "";
        } else {
            strTime = strTime.substring(0, 16);
            return strTime;
        }
    }

    public static String getOrderNo(String uorderNo) {
        String orderNo = null;
        if (uorderNo != null) {

            int len = uorderNo.length();
            // Lengths 5–7 are zero-padded to 8 digits and all of 5–8 get the "TH" prefix, e.g.
            // "12345" → "TH00012345". Other lengths are returned unchanged, and null stays null.
            switch (len) {
                default:
                    orderNo = uorderNo;
                    break;
                case 8:
                    orderNo = "TH" + uorderNo;
                    break;
                case 7:
                    orderNo = "TH" + "0" + uorderNo;
                    break;
                case 6:
                    orderNo = "TH" + "00" + uorderNo;
                    break;
                case 5:
                    orderNo = "TH" + "000" + uorderNo;
                    break;

            }

        }
        return orderNo;

    }

    public static List<String> getPictureList(String url) {
        List<String> pictureList = new ArrayList<String>();

        if (url == null || url.length() <= 0) {
            return pictureList;
        }

        // Removes one trailing comma, so "a,b," gives ["a","b"] and a lone "," gives an empty
        // list.
        if (url.endsWith(",")) {
            url = url.substring(0, url.length() - 1);
            if (url == null || url.length() <= 0) {
                return pictureList;
            }
        }

        if (url.contains(",")) {
            String[] strs = url.split(",");
            // Arrays.asList returns a fixed-size list, so callers can't add to the result on this
            // path. The single-item path returns a growable ArrayList.
            pictureList = Arrays.asList(strs);
        } else {
            pictureList.add(url);
        }

        return pictureList;
    }

    /**
     * 获取状态栏高度，失败时返回0
     *
     * @param c
     * @return int
     */
    public static int getStatusBarHeight(Context c) {

        Class<?> clazz = null;
        Object object = null;
        Field field = null;
        int x = 0, height = 0;

        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and
            // resolves it to pixels. Any failure on the way is caught and yields 0.
            clazz = Class.forName("com.android.internal.R$dimen");
            object = clazz.newInstance();
            field = clazz.getField("status_bar_height");
            x = Integer.parseInt(field.get(object).toString());
            height = c.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;

    }

    public static int getTotalMonth(String startDate) {
        int total = -1;
        if (TextUtils.isEmpty(startDate)) {
            return -1;
        }

        //获取我的日历对象
        Calendar myC = Calendar.getInstance();
        // Only the year and month before and after the first '-' are used; days are ignored. For
        // example, start month 11 of year Y against current month 2 of year Y+1 gives 12 + (2 −
        // 11) = 3. Input without '-' returns -1, and non-numeric parts throw
        // NumberFormatException.
        if (startDate.contains("-")) {
            String[] arrays = startDate.split("-");
            int startY = Integer.valueOf(arrays[0].trim());
            int startM = Integer.valueOf(arrays[1].trim());
            int currentYear = myC.get(Calendar.YEAR);
            int currentMonth = myC.get(Calendar.MONTH) + 1;
            total = (currentYear - startY) * 12 + (currentMonth - startM);
        }
        return total;
    }

    public static String hidePhoneNo(String no) {
        String result;
        // Masks characters at indices 3–6 of a valid 11-digit mainland number, e.g. "13812345678"
        // → "138****5678". Anything that fails checkPhone is returned unchanged.
        if (checkPhone(no)) {
            StringBuilder sb = new StringBuilder(no);
            result = sb.replace(3, 7, "****").toString();
        } else {
            result = no;
        }
        return result;
    }

    /**
     * 是否为批订单
     *
     * @param orderNo
     * @return
     */
    public static boolean isBatchOrder(String orderNo) {
        // An order counts as a batch order only when it is non-null and starts with none of the
        // three listed prefixes.
        return orderNo != null && !orderNo.startsWith("TH") && !orderNo.startsWith("TuHuTest") && !orderNo.startsWith(
            "HB");
    }

    public static boolean isContainChinese(String str) {

        // Matches any character in U+4E00–U+9FA5, the basic CJK unified ideograph block; find()
        // stops at the first hit.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 是否同时包含数字和字母
     *
     * @param content
     * @return
     */
    public static boolean isContansNumAndLetter(String content) {
        boolean hasNumber = false;
        boolean hasLetter = false;
        if (content == null) {
            return false;
        } else {

            // Only ASCII digits and ASCII letters count. The loop returns true as soon as both
            // kinds have been seen, so other characters neither help nor block.
            for (int i = 0; i < content.length(); i++) {

                Character character = content.charAt(i);

                if (character >= '0' && character <= '9') {
                    hasNumber = true;
                } else if ((character >= 'a' && character <= 'z') || (character >= 'A' && character <= 'Z')) {
                    hasLetter = true;
                }
                if (hasLetter && hasNumber) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDigit(String strNumber) {
        // One or more ASCII digits; an empty string gives false and null throws.
        return strNumber.matches("[0-9]{1,}");
    }

    public static boolean isEmail(String email) {

        // The local part allows letters, digits, '_', '-' and '.'. The domain is either dotted
        // labels ending in a 2–4 letter top-level part, or a bracketed dotted-number form with an
        // optional closing ']'.
        String str =
            "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}"
                + "|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);

        return m.matches();
    }

    /**
     * 是否为港澳手机
     *
     * @param phone
     * @return
     */
    public static boolean isHKOrMCPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Expects the country code without '+' followed by 8 digits, 11 characters in all; the
        // digits themselves are not checked.
        boolean phoneLengthOk = phone.length() == 11;
        boolean phonePrefixOk = (phone.startsWith("852") || phone.startsWith("853"));
        return phoneLengthOk && phonePrefixOk;
    }

    public static boolean isVaildPassword(String password) {
        // The lookaheads reject all-digit and all-letter strings, so a valid password has 6–18
        // ASCII letters and digits with at least one of each.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();

    }

    /**
     * 返回JSONObject类型key对应的字符值
     *
     * @param jsonObject
     */
    public static String jsonObjectOptString(JSONObject jsonObject, String key) {
        // isNull is true both for a missing key and for JSON null, so both give null here. The
        // empty string that optString would return for a missing key is never returned by this
        // path.
        if (jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.optString(key);
    }

    /*
     * 保留两位小数
     */
    public static String keepTwoDecimals(String strPrice) {

        String result;

        if (TextUtils.isEmpty(strPrice)) {
            result = "0.00";
        } else {

            try {
                // Strips the ¥ sign and forces two decimals, e.g. "¥12.5" → "12.50". Empty input
                // gives "0.00", and so does unparsable input, through the catch.
                if (strPrice.startsWith("¥")) {
                    strPrice = strPrice.replace("¥", "");
                }

                double data = Double.parseDouble(strPrice);

                DecimalFormat df = new DecimalFormat("#0.00");
                result = df.format(data);

            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = "0.00";
                return result;
            }
        }

        return result;
    }

    /**
     * 限制输入的长度
     *
     * @param value
     * @return
     */
    public static String limitLength(String value, int length) {
        // A length of 1 or less gives "" even for short text. Longer text is cut to length
        // characters and the ellipsis is appended.
        if (value == null || length <= 1) {
            return "";
        }
        if (value.length() > length) {
            return value.substring(0, length) + "……";
        }
        return value;
    }

    public static int parseToDay(String startDate) {
        if (TextUtils.isEmpty(startDate)) {
            return -1;
        }
        int total = -1;
        //获取我的日历对象
        Calendar myC = Calendar.getInstance();
        if (startDate.contains("-")) {
            // Expects year-month-day, optionally followed by a space and a time, which is dropped.
            // Fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] arrays = startDate.split("-");

            int startY = Integer.valueOf(arrays[0].trim());
            int startM = Integer.valueOf(arrays[1].trim());
            int startD = Integer.valueOf(arrays[2].split(" ")[0].trim());

            int currentYear = myC.get(Calendar.YEAR);
            int currentMonth = myC.get(Calendar.MONTH) + 1;
            int currentDay = myC.get(Calendar.DAY_OF_MONTH);

            Calendar startC = Calendar.getInstance();
            // clear() drops the time fields so both calendars sit at midnight. Rounding the
            // millisecond difference then absorbs a 23- or 25-hour day across a daylight-saving
            // change, e.g. 2 days minus one hour still rounds to 2.
            startC.clear();
            startC.set(startY, startM - 1, startD);
            Calendar currentC = Calendar.getInstance();
            currentC.clear();
            currentC.set(currentYear, currentMonth - 1, currentDay);
            total = (int) Math.round((currentC.getTimeInMillis() - startC.getTimeInMillis()) / 86400000d);
        }
        return total;
    }

    /**
     * 获取手机号码显示
     *
     * @param phoneNo
     * @return
     */
    public static String showPhoneString(String phoneNo) {
        String phoneString;
        if (TextUtils.isEmpty(phoneNo)) {
            phoneString = "--";
        } else if (phoneNo.length() != 11) {
            phoneString = phoneNo;
        } else {

            // The length check has already run, so the '+' is removed only from an 11-character
            // string. The result is grouped 3-4-4, and numbers starting with 852 or 853 get the
            // '+' back in front, e.g. "85212345678" → "+852 1234 5678".
            if (phoneNo.startsWith("+")) {
                phoneNo = phoneNo.replace("+", "");
            }
            String str = phoneNo;
            str = str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7, 11);
            if (phoneNo.startsWith("852") || phoneNo.startsWith("853")) {
                str = "+" + str;
            }
            phoneString = str;
        }

        return phoneString;
    }

    /**
     * unicode转中文
     *
     * @param unicode unicode码
     * @return 字符串信息
     */
    public static String unicode2String(String unicode) {
        StringBuffer string = new StringBuffer();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);
            // 追加成string
            string.append((char) data);
        }
        return string.toString();
    }

    /**
     * 匹配字符串中的转义形式的unicode码（反斜杠 + u + 四位字符）
     */
    static final Pattern unicodePattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /*
     * 将字符串中转义形式的unicode码转化为真正的字符，其余内容保持不变
     */

    public static String unicodeDecode(String string) {

        Matcher matcher = unicodePattern.matcher(string);

        StringBuffer sb = new StringBuffer(string.length());

        while (matcher.find()) {

            char c = (char) Integer.parseInt(matcher.group(1), 16);

            // quoteReplacement keeps a decoded '\' or '$' from being read as replacement syntax by
            // appendReplacement. Text that doesn't match is copied through, and appendTail adds
            // what follows the last match.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(Character.toString(c)));

        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean useList(String[] arr, String targetValue) {
        // A linear search using equals; null arr throws.
        return Arrays.asList(arr).contains(targetValue);

    }

}
