package com.dortemex.android.business.base.router.model;

import com.dortemex.android.business.base.model.CarBrandModel;

import java.io.Serializable;

/**
 * JSON of a route's "params" query: either an H5 page description or a car and customer to open
 * the route with.
 */
public class RouterParams implements Serializable {

    private H5ConfigParams h5Config;
    private CarBrandModel carInfo;
    private String choosedType;
    private String userId;
    private String recId;
    private String userName;
    private String userTel;

    public H5ConfigParams getH5Config() {
        return h5Config;
    }

    public void setH5Config(H5ConfigParams h5Config) {
        this.h5Config = h5Config;
    }

    public CarBrandModel getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarBrandModel carInfo) {
        this.carInfo = carInfo;
    }

    public String getChoosedType() {
        return choosedType;
    }

    public void setChoosedType(String choosedType) {
        this.choosedType = choosedType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
