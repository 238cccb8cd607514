package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 检查项保存type
 */
public @interface SaveItemType {

    /**
     * 自定义项删除
     */
    int DELETE_TYPE = 0;

    /**
     * 自定义项添加
     */
    int ADD_TYPE = 1;
}
