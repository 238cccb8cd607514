package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {
    private static String CHINESE_CHAR_REGEX = "[\u4e00-\u9fa5]";

    //获取中文字符的个数
    private static int countChineseChars(String text) {
        // The pattern is compiled again on every call, and each match adds one to the count.
        // getStrLength adds this count to str.length(), so "中a" measures 3.
        Pattern p = Pattern.compile(CHINESE_CHAR_REGEX);
        Matcher m = p.matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    //获取字符串长度(中文字符按两个计算)
    private static int getStrLength(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        return str.length() + countChineseChars(str);
    }

    //单字符是不是中文字符
    private static boolean isChineseChar(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        if (str.length() > 1) {
            return false;
        }
        return Pattern.matches(CHINESE_CHAR_REGEX, str);
    }

    // 按长度进行截取
    private static String truncateStr(String str, int sublen) {
        if (str == null || str.length() == 0) {
            return "";
        }
        if (getStrLength(str) > sublen) {
            StringBuilder builder = new StringBuilder();
            int length = 0;
            for (int i = 0; length <= sublen && i < str.length(); i++) {
                char currentChar = str.charAt(i);
                if (isChineseChar(String.valueOf(currentChar))) {
                    length += 2;
                } else {
                    length += 1;
                }
                if (length > sublen) {
                    return builder.toString() + "…";
                } else {
                    builder.append(currentChar);
                }
            }
            return builder.toString() + "…";
        } else {
            return str;
        }
    }

    //中文当成两个字符计算，超过的字符以 … 替换
    public static String formatStrEndChar(String str, int subLength) {
        if (str == null || str.length() == 0) {
            return "";
        }
        if (getStrLength(str) > subLength) {
            return truncateStr(str, subLength);
        } else {
            return str;
        }
    }
}
