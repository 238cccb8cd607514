package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 日常保养电池检测选项类型
 */
public @interface OnlineRoutineCheckBatteryItemType{

    /**
     * 单选类型
     */
    int ONLINE_RADIO_TYPE = 1;

    /**
     * 下拉选项类型
     */
    int ONLINE_DROP_DOWN_TYPE = 2;

    /**
     * 输入数字类型
     */
    int ONLINE_INPUT_NUM_TYPE = 3;
}
