/*
 * Serializable bean for one task row, holding title, content, end time, icon, importance, a
 * countdown value and a list of TaskListLabelModel labels. It is the element type of
 * ShopTaskDailyListModel's task list. Values are only stored and returned, with no derived fields
 * or checks.
 */
package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: TaskListItemModel
 * @Description: 待办任务或者已完成任务列表中的元素
 */
public class TaskListItemModel implements Serializable {

    /**
     * countDown is a long while taskEndTime is a string; both are kept as given, and neither is
     * computed from the other.
     */
    private long countDown;

    private String icon;

    /**
     * importance is an int code and importanceTypeDesc a separate string, as in TaskInfo.TaskRule;
     * the two are not tied together here.
     */
    private int importance;

    private String importanceTypeDesc;

    private List<TaskListLabelModel> labelInfoRespList;

    /**
     * pkId is an int, unlike the string taskId of TaskDetailDataResponseModel, so matching a row
     * to a detail needs a conversion.
     */
    private int pkId;

    private String taskContent;

    private String taskEndTime;

    private String taskTitle;

    public long getCountDown() {
        return countDown;
    }

    public String getIcon() {
        return icon;
    }

    public int getImportance() {
        return importance;
    }

    public String getImportanceTypeDesc() {
        return importanceTypeDesc;
    }

    public List<TaskListLabelModel> getLabelInfoRespList() {
        return labelInfoRespList;
    }

    public int getPkId() {
        return pkId;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setImportanceTypeDesc(String importanceTypeDesc) {
        this.importanceTypeDesc = importanceTypeDesc;
    }

    public void setLabelInfoRespList(List<TaskListLabelModel> labelInfoRespList) {
        this.labelInfoRespList = labelInfoRespList;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }
}
