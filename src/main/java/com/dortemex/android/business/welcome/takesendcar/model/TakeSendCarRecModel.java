package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;

public class TakeSendCarRecModel implements Serializable {

    private String recId;
    private String statusName;
    private int taskId;
    private String techName;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTechName() {
        return techName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }
}
