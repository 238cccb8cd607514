package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 日常保养电池检测选项可编辑状态
 */
public @interface OnlineRoutineCheckBatteryOptionEditableStatusType {

    /**
     * 可编辑
     */
    int ONLINE_BATTERY_OPTION_EDITABLE_STATUS_ENABLE = 1;

    /**
     * 不可编辑
     */
    int ONLINE_BATTERY_OPTION_EDITABLE_STATUS_DISABLE = 0;
}
