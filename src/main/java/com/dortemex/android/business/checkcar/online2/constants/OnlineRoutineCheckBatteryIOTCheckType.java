package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 日常保养IOT检测电池类型
 */
public @interface OnlineRoutineCheckBatteryIOTCheckType {

    /**
     * 使用车牌号 IOT BatteryCheckV1模式检测电池
     */
    String ONLINE_BATTERY_IOT_CHECK_BATTERY_CHECK_CAR_PLATE = "BATTERY_CHECK_V1";

    /**
     * 使用扫描结果 IOT BatteryCheck Api检测电池
     */
    String ONLINE_BATTERY_IOT_CHECK_BATTERY_CHECK_SCAN = "BATTERY_CHECK";
}
