package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveDatePartModel implements Serializable {

    private String color;
    private String datePart;
    private String remark;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDatePart() {
        return datePart;
    }

    public void setDatePart(String datePart) {
        this.datePart = datePart;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
