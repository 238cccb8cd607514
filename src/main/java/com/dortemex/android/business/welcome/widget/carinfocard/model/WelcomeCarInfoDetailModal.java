/*
 * Pairs the text of one car detail line with an int type code meant to match a
 * WelcomeCarInfoDetailType constant; nothing here checks either value, so any int and a null text
 * are accepted. Both fields stay mutable through the setters, and the class is Serializable with
 * no custom handling.
 */
package com.dortemex.android.business.welcome.widget.carinfocard.model;

import java.io.Serializable;

public class WelcomeCarInfoDetailModal implements Serializable {
    /**
     * 显示的文案信息
     */
    private String carInfoText;
    /**
     * 当前文案对应的类型(车牌号、车架号.....)
     *
     * @see com.dortemex.android.business.welcome.widget.carinfocard.constant.WelcomeCarInfoDetailType
     */
    private int carInfoType;

    public WelcomeCarInfoDetailModal(String carInfoText, int carInfoType) {
        this.carInfoText = carInfoText;
        this.carInfoType = carInfoType;
    }

    public String getCarInfoText() {
        return carInfoText;
    }

    public int getCarInfoType() {
        return carInfoType;
    }

    public void setCarInfoText(String carInfoText) {
        this.carInfoText = carInfoText;
    }

    public void setCarInfoType(int carInfoType) {
        this.carInfoType = carInfoType;
    }
}
