package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;

public class TakeSendCarTakeOrSendTaskModel implements Serializable {

    private String address;
    private String distanceToShop;
    private String estimateUseTime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistanceToShop() {
        return distanceToShop;
    }

    public void setDistanceToShop(String distanceToShop) {
        this.distanceToShop = distanceToShop;
    }

    public String getEstimateUseTime() {
        return estimateUseTime;
    }

    public void setEstimateUseTime(String estimateUseTime) {
        this.estimateUseTime = estimateUseTime;
    }
}
