/*
 * Holds one selectable date: the display date string, the weekday text and the time periods on
 * that date. TakeSendCarSelectDateAdapter shows yearDate, and the periods are the element type
 * TakeSendCarSelectTimeAdapter renders.
 */
package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;
import java.util.List;

public class TakeSendCarDateModel implements Serializable {

    private String yearDate;  //时间
    private String weekDay;  //星期
    /**
     * Returned as stored, so edits made through the getter change this date's own periods.
     */
    private List<TakeSendCarSelectTimeModel> timePeriodList;

    public List<TakeSendCarSelectTimeModel> getTimePeriodList() {
        return timePeriodList;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getYearDate() {
        return yearDate;
    }

    public void setTimePeriodList(List<TakeSendCarSelectTimeModel> timePeriodList) {
        this.timePeriodList = timePeriodList;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setYearDate(String yearDate) {
        this.yearDate = yearDate;
    }
}
