/*
 * Holds one calendar page as a serializable bean: a list of DayDates entries plus an int for the
 * first day of the week, set and read through plain accessors with no checks.
 */
package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:日历model
 */
public class CalendarModel implements Serializable {

    private List<DayDates> dayDates;
    private int firstDayOfWeek;

    public List<DayDates> getDayDates() {
        return dayDates;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setDayDates(List<DayDates> dayDates) {
        this.dayDates = dayDates;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }
}
