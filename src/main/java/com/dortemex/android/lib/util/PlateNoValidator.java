package com.dortemex.android.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 车牌号及车辆信息输入的格式校验。null 一律视为不合格。
 */
public class PlateNoValidator {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern EN_OR_NUM = Pattern.compile("^[A-Za-z0-9]*$");
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    private static final Pattern DOU_NUMERIC = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
    /**
     * 省份简称 + 发证机关字母 + 5 位号码（普通车牌），或 6 位号码（新能源车牌），
     * 末位也可以是挂、学、警、港、澳
     */
    private static final Pattern PLATE_NO = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z]"
                    + "(?:[A-HJ-NP-Z0-9]{5,6}|[A-HJ-NP-Z0-9]{4}[挂学警港澳])$");
    /**
     * 大陆手机号
     */
    private static final Pattern PHONE = Pattern.compile("(?<![0-9])1[3-9][0-9]{9}(?![0-9])");

    private PlateNoValidator() {
    }

    /**
     * 是否含有汉字
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * 是否只由字母和数字组成（空串算是）
     */
    public static boolean isEnOrNum(String str) {
        return str != null && EN_OR_NUM.matcher(str).matches();
    }

    /**
     * 是否为非负整数（只含数字）
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 是否为非负整数或小数，如 "12"、"12.5"
     */
    public static boolean isDouNumeric(String str) {
        return str != null && DOU_NUMERIC.matcher(str).matches();
    }

    /**
     * 是否为格式正确的车牌号（字母需大写）
     */
    public static boolean isCorrectPlateNo(String plateNo) {
        return plateNo != null && PLATE_NO.matcher(plateNo).matches();
    }

    /**
     * 取出文字中的第一个手机号，没有时返回 null
     */
    public static String isPhoneNumber(String content) {
        if (content == null) {
            return null;
        }
        Matcher matcher = PHONE.matcher(content);
        return matcher.find() ? matcher.group() : null;
    }
}
