/*
 * Int codes for what happened to a recommended item: deleted is 0, added is 1, unchanged is 2.
 * Source-only retention keeps the annotation out of class files.
 */
package com.dortemex.android.business.checkcar.online2.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OnlineCheckAddItemStatus {

    /**
     * 推荐项删除
     */
    int ADD_ITEM_RESULT_DELETE = 0;

    /**
     * 推荐项选中
     */
    int ADD_ITEM_RESULT_ADD = 1;

    /**
     * 无改变
     */
    int ADD_ITEM_RESULT_NO_CHANGE = 2;
}
