package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自检修-项目维修类型
 */
@IntDef({SelfCheckRepairType.REPAIR, SelfCheckRepairType.UN_REPAIR,})
@Retention(RetentionPolicy.SOURCE)

public @interface SelfCheckRepairType {
    /**
     * 维修处理
     */
    int REPAIR = 1;
    /**
     * 放弃维修
     */
    int UN_REPAIR = 2;
}
