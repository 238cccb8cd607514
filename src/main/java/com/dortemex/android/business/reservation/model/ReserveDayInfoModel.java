/*
 * Serializable bundle of display values for one day: month and week titles, a today string, a
 * position hour and a nextDay count, each stored and returned exactly as given.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveDayInfoModel implements Serializable {

    private String monthTitle;
    /**
     * The only numeric field; it reads 0 if never set.
     */
    private int nextDay;
    /**
     * Kept as a string, so any conversion to a number or time is left to the caller.
     */
    private String positionHour;
    private String todayString;
    private String weekTitle;

    public String getMonthTitle() {
        return monthTitle;
    }

    public int getNextDay() {
        return nextDay;
    }

    public String getPositionHour() {
        return positionHour;
    }

    public String getTodayString() {
        return todayString;
    }

    public String getWeekTitle() {
        return weekTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public void setNextDay(int nextDay) {
        this.nextDay = nextDay;
    }

    public void setPositionHour(String positionHour) {
        this.positionHour = positionHour;
    }

    public void setTodayString(String todayString) {
        this.todayString = todayString;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }
}
