/*
 * Holds one calendar day as year, month and day, plus three flags that CalendarAdapter reads to
 * style a cell: selectable, current day and selected. It is Serializable and every field has a
 * setter, so callers can change flags in place and rebind.
 */
package com.dortemex.android.business.monitor.widget.model;

import java.io.Serializable;

public class THTimePickerModel implements Serializable {
    private int year, month, day;
    //是否可以被选择
    private boolean isCanSelect = true;
    //是否当前时间
    private boolean isNowTime;
    //是否被选择
    private boolean isSelected;

    /**
     * Leaves isCanSelect at its default of true and the other two flags false, so a new day is
     * selectable, not today and not selected.
     */
    public THTimePickerModel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public boolean isNowTime() {
        return isNowTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNowTime(boolean nowTime) {
        isNowTime = nowTime;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Sets every field at once, with selectability given explicitly instead of defaulting to true.
     */
    public THTimePickerModel(int year, int month, int day, boolean isCanSelect, boolean isNowTime, boolean isSelected) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isCanSelect = isCanSelect;
        this.isNowTime = isNowTime;
        this.isSelected = isSelected;
    }
}
