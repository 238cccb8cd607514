package com.dortemex.android.business.checkcar.wash.constant;

import androidx.annotation.StringDef;

/**
 * Description 洗车预检单状态
 */
@StringDef({CarWashPreCheckStatus.WASH_PRE_CHECK_CHECKING, CarWashPreCheckStatus.WASH_PRE_CHECK_REPORT, CarWashPreCheckStatus.WASH_PRE_CHECK_REFUSE})
public @interface CarWashPreCheckStatus {
    /**
     * 预检中
     */
     String WASH_PRE_CHECK_CHECKING = "PRE_CHECK_CHECKING";
    /**
     * 预检报告
     */
    String WASH_PRE_CHECK_REPORT = "PRE_CHECK_REPORT";
    /**
     * 拒绝维修
     */
    String WASH_PRE_CHECK_REFUSE = "PRE_CHECK_REFUSE";

}
