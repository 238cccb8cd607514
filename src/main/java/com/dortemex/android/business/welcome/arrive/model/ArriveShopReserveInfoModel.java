package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopReserveInfoModel implements Serializable {

    private String reserveTime;

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }
}
