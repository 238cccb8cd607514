/*
 * Serializable bean for one day's task list: the TaskListItemModel entries plus a finished count
 * and a waiting count.
 */
package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;
import java.util.List;

public class ShopTaskDailyListModel implements Serializable {

    private int finishCount;
    /**
     * The two counts are stored apart from the list and are not computed from it, so they need not
     * match its size; the list stays null until the setter is called.
     */
    private List<TaskListItemModel> taskListInfoRespList;
    private int waitHandleCount;

    public int getFinishCount() {
        return finishCount;
    }

    public List<TaskListItemModel> getTaskListInfoRespList() {
        return taskListInfoRespList;
    }

    public int getWaitHandleCount() {
        return waitHandleCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setTaskListInfoRespList(List<TaskListItemModel> taskListInfoRespList) {
        this.taskListInfoRespList = taskListInfoRespList;
    }

    public void setWaitHandleCount(int waitHandleCount) {
        this.waitHandleCount = waitHandleCount;
    }
}
