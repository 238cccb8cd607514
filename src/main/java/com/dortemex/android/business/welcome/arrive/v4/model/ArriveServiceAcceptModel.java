/*
 * Holds the result of accepting a vehicle: an absenceMedal flag that is false until set and a
 * message string that is null until set, each read and written through a plain getter and setter.
 */
package com.dortemex.android.business.welcome.arrive.v4.model;

import java.io.Serializable;

/**
 * 到店登记 - 接车服务单 - 接车结果
 */
public class ArriveServiceAcceptModel implements Serializable {

    /**
     * 勋章缺失标识
     */
    private boolean absenceMedal;

    /**
     * 提示信息
     */
    private String message;

    public boolean getAbsenceMedal() {
        return absenceMedal;
    }

    public String getMessage() {
        return message;
    }

    public void setAbsenceMedal(boolean absenceMedal) {
        this.absenceMedal = absenceMedal;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
