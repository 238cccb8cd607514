package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;

public class TakeSendCarSelectTimeModel implements Serializable {

    private int busyType;
    private String endTime;
    private String startTime;

    public int getBusyType() {
        return busyType;
    }

    public void setBusyType(int busyType) {
        this.busyType = busyType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
