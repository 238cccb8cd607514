package com.dortemex.android.business.checkcar.wash.constant;

import androidx.annotation.IntDef;

/**
 * Description 洗车节点状态
 */
@IntDef({CarWashNodeStatus.STATUS_UN_COMPLETED, CarWashNodeStatus.STATUS_IN_PROGRESS, CarWashNodeStatus.STATUS_COMPLETED})
public @interface CarWashNodeStatus {
    /**
     * 0未完成
     */
    int STATUS_UN_COMPLETED = 0;
    /**
     * 1进行中
     */
    int STATUS_IN_PROGRESS = 1;
    /**
     * 2已完成
     */
    int STATUS_COMPLETED = 2;
}
