package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 检查项拍照类型
 */
public @interface OnlinePhotographTypeCode {
    /**
     * 默认拍照格式
     */
    String PHOTOGRAPH_DEFAULT_TYPE = "defaultType";

    /**
     * 电池拍照格式，带第二次拍照
     */
    String PHOTOGRAPH_STORAGE_BATTERY_TYPE = "storageBatteryType";

    /**
     * 刹车拍照格式
     */
    String PHOTOGRAPH_BRAKE_TYPE = "brakeType";
}
