/*
 * Holds the take rules of a coupon as eight String fields: limit times, user type, total and
 * already taken quantities, date type, term days, and begin and end times. Counts and times stay
 * text here; the class parses nothing, so comparing quantities or dates is left to callers after
 * they convert the values.
 */
package com.dortemex.android.business.quotation.quotationv2.model.coupongetlist;

import java.io.Serializable;

public class TakeSpecInfo implements Serializable {

    private String limitTimes;
    private String userType;
    /**
     * totalQuantity and alreadyGetQuantity are strings, so comparing them as text gives the wrong
     * order: "9" sorts after "10". Parse both before comparing.
     */
    private String totalQuantity;
    private String alreadyGetQuantity;
    private String dateType;
    private String termDays;
    /**
     * beginTime and endTime are stored as given; no format, and no order between the two, is
     * checked.
     */
    private String beginTime;
    private String endTime;

    public String getLimitTimes() {
        return limitTimes;
    }

    public String getUserType() {
        return userType;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getAlreadyGetQuantity() {
        return alreadyGetQuantity;
    }

    public String getDateType() {
        return dateType;
    }

    public String getTermDays() {
        return termDays;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setLimitTimes(String limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setAlreadyGetQuantity(String alreadyGetQuantity) {
        this.alreadyGetQuantity = alreadyGetQuantity;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setTermDays(String termDays) {
        this.termDays = termDays;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
