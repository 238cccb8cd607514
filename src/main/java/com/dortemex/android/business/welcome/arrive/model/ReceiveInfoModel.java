/*
 * Serializable wrapper pairing a reception's base info with a car brand model; it only stores the
 * two references, and either is null until set.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.dortemex.android.business.base.model.CarBrandModel;

import java.io.Serializable;

public class ReceiveInfoModel implements Serializable {
    private ReceiveBaseInfoModel baseInfo;
    private CarBrandModel carInfo;

    public ReceiveBaseInfoModel getBaseInfo() {
        return baseInfo;
    }

    public CarBrandModel getCarInfo() {
        return carInfo;
    }

    public void setBaseInfo(ReceiveBaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setCarInfo(CarBrandModel carInfo) {
        this.carInfo = carInfo;
    }
}
