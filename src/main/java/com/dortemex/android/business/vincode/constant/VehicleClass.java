package com.dortemex.android.business.vincode.constant;

/**
 * 车型分类常量
 */
public @interface VehicleClass {
    /**
     * 汽车
     */
    String CAR = "CAR";

    /**
     * 摩托车
     */
    String MOTORCYCLE = "MOTORCYCLE";
}
