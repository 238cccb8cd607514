package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;

public class TakeSendCarTaskPointsModel implements Serializable {

    private String name;
    private int taskId;
    private String value;
    private boolean showEdit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }
}
