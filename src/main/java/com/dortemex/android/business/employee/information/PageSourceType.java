package com.dortemex.android.business.employee.information;

/**
 * 员工基础信息页面来源类型枚举类
 * 用于标识不同的业务场景
 *
 * 支持的页面来源：
 * - EW: EW业务
 */
public enum PageSourceType {


    EW("EW");

    private final String value;

    PageSourceType(String value) {
        this.value = value;
    }

    /**
     * 根据值获取枚举类型
     *
     * @param value 代码值
     * @return 对应的枚举类型，如果没有找到则返回 null
     */
    public static PageSourceType fromValue(String value) {
        // Null input returns null instead of throwing. Unmatched values also return null, so
        // callers must check the result.
        if (value == null) {
            return null;
        }
        for (PageSourceType pageSourceType : values()) {
            // Exact, case-sensitive match, so "ew" finds nothing.
            if (pageSourceType.value.equals(value)) {
                return pageSourceType;
            }
        }
        return null;
    }


    /**
     * 判断是否等于指定值
     *
     * @param otherValue 要比较的值
     * @return 如果相等返回 true，否则返回 false
     */
    public boolean equalsValue(String otherValue) {
        // A null argument gives false.
        return this.value.equals(otherValue);
    }

    public String getValue() {
        return value;
    }
}
