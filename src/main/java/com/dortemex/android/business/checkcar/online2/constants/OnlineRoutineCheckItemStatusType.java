package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 日常保养检查项状态
 */
public @interface OnlineRoutineCheckItemStatusType {

    /**
     * 未知状态，可以为已添加的待完成项
     */
    int ONLINE_CHECK_STATUS_UNKNOWN = -1;

    /**
     * 检测正常
     */
    int ONLINE_CHECK_STATUS_NORMAL = 0;

    /**
     * 检测异常
     */
    int ONLINE_CHECK_STATUS_ABNORMAL = 1;
}
