package com.dortemex.android.business.checkcar.online2.constants;

/**
 * item type
 */
public @interface ItemType {
    /**
     * 标题
     */
    int TITLE_TYPE = 0;

    /**
     * 内容
     */
    int CONTENT_TYPE = 1;

    /**
     * 自定义
     */
    int CUSTOM_TYPE = 2;
}
