/*
 * Declares the three int codes an online check item edit reports: 0 removed, 1 added, 2 unchanged.
 * The IntDef lets lint flag any other int where this annotation marks a value.
 */
package com.dortemex.android.business.web.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 线上检查单状态结果
 */
@IntDef({
        BusinessWebOnlineCheckAddItemStatus.ADD_ITEM_RESULT_DELETE,
        BusinessWebOnlineCheckAddItemStatus.ADD_ITEM_RESULT_ADD,
        BusinessWebOnlineCheckAddItemStatus.ADD_ITEM_RESULT_NO_CHANGE,
})
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessWebOnlineCheckAddItemStatus {
    /**
     * 检查移除检查项
     */
    int ADD_ITEM_RESULT_DELETE = 0;
    /**
     * 检查添加检查项
     */
    int ADD_ITEM_RESULT_ADD = 1;
    
    /**
     * 未修改检查项
     */
    int ADD_ITEM_RESULT_NO_CHANGE = 2;
}
