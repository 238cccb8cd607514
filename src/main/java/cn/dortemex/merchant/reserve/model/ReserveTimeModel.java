/*
 * Represents one bookable time slot: a date part, a remark, an enabled flag, and an exact
 * start-to-end time string. It also holds two counters, used by the UI, for how many times the
 * slot has been booked and how many bookings it allows.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReserveTimeModel implements Serializable {
    /**
     * DatePart and DateTimePart are separate strings; setting one does not update the other.
     */
    private String DatePart;
    private String Remark;
    private boolean enable;
    private String DateTimePart; // "12321312-12312312-2312312-312412" 精确到分钟 2018-05-06 12:00
    // 点 ~ 2018-05-06 13:00 点

    // UI 使用
    private int reservedNum; // 已预约次数
    /**
     * Both counters default to 0 and are set independently; no method here checks that reservedNum
     * stays at or below enableNum.
     */
    private int enableNum; // 该时间段一共可约次数

    public String getDatePart() {
        return DatePart;
    }

    public void setDatePart(String datePart) {
        DatePart = datePart;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * enable defaults to false, so a new slot reads as not enabled until setEnable(true) is
     * called.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getDateTimePart() {
        return DateTimePart;
    }

    public void setDateTimePart(String dateTimePart) {
        DateTimePart = dateTimePart;
    }

    public int getReservedNum() {
        return reservedNum;
    }

    public void setReservedNum(int reservedNum) {
        this.reservedNum = reservedNum;
    }

    public int getEnableNum() {
        return enableNum;
    }

    public void setEnableNum(int enableNum) {
        this.enableNum = enableNum;
    }
}
