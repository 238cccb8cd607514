package com.dortemex.android.lib.uikit.picker.enumtype;

/**
 * 时间字符串的格式，取值为 SimpleDateFormat 的格式串。
 */
public enum THTimeFormatType {
    YEAR("yyyy"),
    YEAR_MONTH("yyyy-MM"),
    YEAR_MONTH_DAY("yyyy-MM-dd");

    private String value;

    THTimeFormatType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
