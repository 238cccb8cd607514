/*
 * Holds one calendar cell: its date, the short texts shown above and below the day number, and its
 * display status. It implements Serializable, and every field is an int, a String or an enum.
 */
package com.dortemex.android.lib.uikit.calendar.model;

import com.dortemex.android.lib.uikit.calendar.enumtype.THCalendarItemStatusType;

import java.io.Serializable;

/**
 * Description : 日历对象
 */
public class THCalendarItemModel implements Serializable {

    private int year;
    private int month;
    private int day;
    private String topText;
    private String bottomText;
    private THCalendarItemStatusType statusType;

    /**
     * Month is one-based, since the adapter compares it with Calendar.MONTH plus 1. A zero in
     * year, month or day makes the adapter hide the cell. A null status becomes ITEM_DEFAULT here,
     * while setStatusType stores its argument as given.
     */
    public THCalendarItemModel(int year, int month, int day, String topText, String bottomText, THCalendarItemStatusType statusType) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.topText = topText;
        this.bottomText = bottomText;
        this.statusType = statusType == null ? THCalendarItemStatusType.ITEM_DEFAULT : statusType;
    }

    public String getBottomText() {
        return bottomText;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public THCalendarItemStatusType getStatusType() {
        return statusType;
    }

    public String getTopText() {
        return topText;
    }

    public int getYear() {
        return year;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStatusType(THCalendarItemStatusType statusType) {
        this.statusType = statusType;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
