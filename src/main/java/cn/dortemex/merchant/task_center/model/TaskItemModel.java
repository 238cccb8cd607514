package cn.dortemex.merchant.task_center.model;

import java.io.Serializable;

/**
 * One task of a day, as the old task centre's daily chip shows it: its title, its end time and its
 * status (0 open, 1 finished, 3 urgent, 4 overdue).
 */
public class TaskItemModel implements Serializable {

    private String title;
    private String endTime;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
