package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;
import java.util.List;

public class TakeSendCarCustomerModel implements Serializable {

    private String avatar;
    private String carInfo;
    private String estimateArriveShop;
    private String name;
    private List<String> orderIds;
    private String userId;
    private String userTel;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getEstimateArriveShop() {
        return estimateArriveShop;
    }

    public void setEstimateArriveShop(String estimateArriveShop) {
        this.estimateArriveShop = estimateArriveShop;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
