/*
 * Serializable bean for one calendar cell, the element type of CalendarModel's day list; each
 * field is stored and returned unchanged by its accessor pair, with no validation.
 */
package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;

/**
 * @ClassName: DayDates
 * @Description: 日期类
 */
public class DayDates implements Serializable {

    /**
     * The current-day and weekend markers are ints, not booleans, so callers compare them against
     * values this class does not define; both default to 0 until set.
     */
    private int isCurDay;
    private int isWeekend;
    private String lunarCalendar;
    private int num;
    private String solarCalendar;

    public int getIsCurDay() {
        return isCurDay;
    }

    public int getIsWeekend() {
        return isWeekend;
    }

    public String getLunarCalendar() {
        return lunarCalendar;
    }

    public int getNum() {
        return num;
    }

    public String getSolarCalendar() {
        return solarCalendar;
    }

    public void setIsCurDay(int isCurDay) {
        this.isCurDay = isCurDay;
    }

    public void setIsWeekend(int isWeekend) {
        this.isWeekend = isWeekend;
    }

    public void setLunarCalendar(String lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSolarCalendar(String solarCalendar) {
        this.solarCalendar = solarCalendar;
    }
}
