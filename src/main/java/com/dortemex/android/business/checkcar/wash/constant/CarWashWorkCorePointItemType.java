package com.dortemex.android.business.checkcar.wash.constant;

import androidx.annotation.IntDef;

/**
 * Description 洗车务核心点 0无需维修，1需要维修
 */
@IntDef({CarWashWorkCorePointItemType.WORK_CORE_POINT_EMPTY, CarWashWorkCorePointItemType.WORK_CORE_POINT_NOT_EMPTY})
public @interface CarWashWorkCorePointItemType {
    /**
     * 0无需维修
     */
    int WORK_CORE_POINT_EMPTY = 0;
    /**
     * 1需要维修
     */
    int WORK_CORE_POINT_NOT_EMPTY = 1;

}
