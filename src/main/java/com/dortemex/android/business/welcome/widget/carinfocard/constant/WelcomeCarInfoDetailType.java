/*
 * Groups four int constants, 1 to 4, that tag which kind of car detail a text entry carries.
 */
package com.dortemex.android.business.welcome.widget.carinfocard.constant;

public @interface WelcomeCarInfoDetailType {
    /**
     * 车牌号
     */
    int CAR_PLATE = 1;
    /**
     * 里程
     */
    int CAR_MILEAGE = 2;
    /**
     * 轮胎规格
     */
    int CAR_TYRE_SIZE = 3;
    /**
     * 车架号
     */
    int CAR_VIN = 4;

}
