package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 检查项选项层级
 */
public @interface OnlineCheckOptionLevelType {

    /**
     * 两级选项
     */
    String TWO_LEVEL_OPTION = "2";

    /**
     * 一级选项
     */
    String ONE_LEVEL_OPTION = "1";
}
