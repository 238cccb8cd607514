/*
 * Serializable bean for one calendar cell. It carries two int flags, lunar and solar text, and an
 * int num, all stored and returned exactly as set. The flags are plain ints rather than booleans,
 * so the code enforces no range. The strings are never parsed here.
 */
package cn.dortemex.merchant.task_center.model;

import java.io.Serializable;

public class DayDates implements Serializable {
    /**
     * Kept as an int flag; callers decide what values mean current day, since no range is checked.
     */
    private int isCurDay;
    private int isWeekend;
    private String lunarCalendar;
    private String solarCalendar;
    private int num;

    public int getIsCurDay() {
        return isCurDay;
    }

    public void setIsCurDay(int isCurDay) {
        this.isCurDay = isCurDay;
    }

    public int getIsWeekend() {
        return isWeekend;
    }

    public void setIsWeekend(int isWeekend) {
        this.isWeekend = isWeekend;
    }

    public String getLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(String lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public String getSolarCalendar() {
        return solarCalendar;
    }

    public void setSolarCalendar(String solarCalendar) {
        this.solarCalendar = solarCalendar;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
