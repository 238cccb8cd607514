package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 日常保养电池检测操作方式
 */
public @interface OnlineRoutineCheckBatteryOperateType {

    /**
     * 扫描方式检测
     */
    String ONLINE_BATTERY_OPERATE_SCAN = "SCAN";

    /**
     * 手动选择
     */
    String ONLINE_BATTERY_OPERATE_MANUAL = "MANUAL";
}
