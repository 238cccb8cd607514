package com.dortemex.android.business.checkcar.online2.constants;

/**
 * dialog type
 */
public @interface DialogType {

    /**
     * 相关项推荐
     */
    int RELATED_CHECK_TYPE = 1;

    /**
     * 推荐检查项
     */
    int RECOMMEND_CHECK_TYPE = 2;

    /**
     * 通用检查项
     */
    int GENERAL_CHECK_TYPE = 9;

}
