package com.dortemex.android.business.checkcar.online2.constants;

/**
 * <p>
 * Des: 车机场景类型 PhoneListCheckType
 * </p>
 */
public @interface PhoneListCheckType {
    /**
     * 预检
     */
    String PRE_CHECK = "PRE_CHECK";

    /**
     * 在线检测
     */
    String ONLINE_CHECK = "ONLINE_CHECK";

    /**
     * 质检
     */
    String QUALITY_CHECK = "QUALITY_CHECK";
}
