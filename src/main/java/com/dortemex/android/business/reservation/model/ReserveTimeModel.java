/*
 * Describes one bookable time slot: a part key with its display text, a remark, counts of bookable
 * and already booked places, and an enable flag.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveTimeModel implements Serializable {

    private String DateTimePart;//时间段展示
    private String DatePart;//时间段
    private String Remark;
    /**
     * enableNum, reservedNum and enable are independent fields. The setters do no arithmetic and
     * no checks, so reservedNum is not capped by enableNum and enable is not derived from either
     * count. Keeping the three consistent is up to whoever fills the object.
     */
    private int enableNum;//可预约数
    private int reservedNum;//已经预约数
    private boolean enable;

    public String getDatePart() {
        return DatePart;
    }

    public String getDateTimePart() {
        return DateTimePart;
    }

    public int getEnableNum() {
        return enableNum;
    }

    public String getRemark() {
        return Remark;
    }

    public int getReservedNum() {
        return reservedNum;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDatePart(String datePart) {
        DatePart = datePart;
    }

    public void setDateTimePart(String dateTimePart) {
        DateTimePart = dateTimePart;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnableNum(int enableNum) {
        this.enableNum = enableNum;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setReservedNum(int reservedNum) {
        this.reservedNum = reservedNum;
    }
}
