package cn.dortemex.merchant.task_center.model;

import java.io.Serializable;
import java.util.List;

/** One weekday of the old task centre's week: its label, whether it is today, and its tasks. */
public class TaskCalendarDayModel implements Serializable {

    private String weekDay;
    private boolean today;
    private List<TaskItemModel> listInfoRespList;

    public String getWeekDay() {
        return weekDay;
    }

    public boolean isToday() {
        return today;
    }

    public List<TaskItemModel> getListInfoRespList() {
        return listInfoRespList;
    }
}
