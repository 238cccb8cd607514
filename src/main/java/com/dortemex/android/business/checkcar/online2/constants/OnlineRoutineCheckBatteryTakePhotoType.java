package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 日常检查电池拍照传值区分
 */
public @interface OnlineRoutineCheckBatteryTakePhotoType {
    /**
     * 车牌号
     */
    String ONLINE_BATTERY_TAKE_PHOTO_TYPE_CAR_PLATE = "batteryItemCarPlate";

    /**
     * 自有检测仪检测电池无电
     */
    String ONLINE_BATTERY_TAKE_PHOTO_TYPE_BATTERY_NO_POWER_FOR_TUHU_DETECTOR = "batteryNoPowerForTuhuDetector";

    /**
     * 其他检测仪检测电池无电
     */
    String ONLINE_BATTERY_TAKE_PHOTO_TYPE_BATTERY_NO_POWER_FOR_OTHER_DETECTOR = "batteryNoPowerForOtherDetector";

    /**
     * 电池检测拍照类型区分
     */
    String ONLINE_BATTERY_TYPE = "batteryType";

    /**
     * 起动者功率
     */
    String ONLINE_BATTERY_BOOT_ABILITY_VALUE = "bootAbilityValue";

    /**
     * 起动者功率标准值
     */
    String ONLINE_BATTERY_BOOT_ABILITY_STANDARD = "bootAbilityStandard";

    /**
     * 跳电电压
     */
    String ONLINE_BATTERY_TAKE_PHOTO_TYPE_BOOT_VOLTAGE = "bootVoltage";

    /**
     * 电池寿命值
     */
    String ONLINE_BATTERY_TAKE_PHOTO_TYPE_LIFE_VALUE = "batteryLifeValue";
}
