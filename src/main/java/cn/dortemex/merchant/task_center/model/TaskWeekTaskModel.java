/*
 * Serializable pair of a weekDay int and a hasTask flag, stored and returned without any
 * validation.
 */
package cn.dortemex.merchant.task_center.model;

import java.io.Serializable;

public class TaskWeekTaskModel implements Serializable {

    private boolean hasTask;
    private int weekDay;

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }
}
