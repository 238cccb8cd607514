package com.dortemex.android.business.checkcar.online2.constants;

/**
 * check item type
 */
public @interface CheckItemType {

    /**
     * 检查项可选，需要两级选择
     */
    int OPTION_CHECK_TYPE = 1;

    /**
     * 普通检查项
     */
    int CHECK_TYPE = 2;

    /**
     * 检查项套餐
     */
    int CHECK_PACKAGE_TYPE = 3;

    /**
     * 自定义检查项
     */
    int CUSTOM_CHECK_TYPE = 9;
}
