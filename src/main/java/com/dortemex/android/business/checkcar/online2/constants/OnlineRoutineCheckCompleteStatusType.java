package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 日常保养检查完成状态
 */
public @interface OnlineRoutineCheckCompleteStatusType {

    /**
     * 初始化状态
     */
    int ONLINE_CHECK_INIT_STATUS = 0;

    /**
     * 没有选中
     */
    int ONLINE_CHECK_UNSELECTED = -1;

    /**
     * 没有数值
     */
    int ONLINE_CHECK_NO_VALUE = -2;

    /**
     * 没有照片
     */
    int ONLINE_CHECK_NO_PICTURES = -3;

    /**
     * 存在电池无法检测出结果
     */
    int ONLINE_CHECK_STORAGE_BATTERY_NO_RESULT = -4;

    /**
     * 检测完成
     */
    int ONLINE_CHECK_HAS_COMPLETE = 1;
}
