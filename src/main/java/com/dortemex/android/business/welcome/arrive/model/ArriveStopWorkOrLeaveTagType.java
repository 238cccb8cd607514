package com.dortemex.android.business.welcome.arrive.model;

/**
 * @description： 停工暂离标识布局类型
 *
 */
public @interface ArriveStopWorkOrLeaveTagType {
    /**
     * getListItemType returns these values, so each must stay distinct.
     */
    int COMMON = 0;    // 常用语

    int OTHER = 1;    // 其他
}
