package com.dortemex.android.business.checkcar.wash.constant;

import androidx.annotation.IntDef;

/**
 * Description 洗车施工状态
 */
@IntDef({CarWashWorkStatus.STATUS_NOT_STARTED, CarWashWorkStatus.WORK_STATUS_IN_PROGRESS, CarWashWorkStatus.WORK_STATUS_COMPLETED, CarWashWorkStatus.WORK_STATUS_SUSPENSION})
public @interface CarWashWorkStatus {
    /**
     * 0未开始
     */
    int STATUS_NOT_STARTED = 0;
    /**
     * 1施工中
     */
    int WORK_STATUS_IN_PROGRESS = 1;
    /**
     * 2已完成
     */
    int WORK_STATUS_COMPLETED = 2;
    /**
     * 3服务暂停
     */
    int WORK_STATUS_SUSPENSION = 3;
}
