package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 日常保养检查项类型
 */
public @interface OnlineRoutineCheckItemType{

    /**
     * 正常检查项类型，适用于单选和多选
     */
    int ONLINE_CHECK_TYPE = 1;

    /**
     * 检查项套餐类型
     */
    int ONLINE_PACKAGE_CHECK_TYPE = 2;

    /**
     * 输入数字类型
     */
    int ONLINE_INPUT_NUM_TYPE = 3;

    /**
     * 电池检测类型
     */
    int ONLINE_STORAGE_BATTERY_TYPE = 4;
}
