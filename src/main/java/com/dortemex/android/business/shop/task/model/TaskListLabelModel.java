package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;

/**
 * A label shown on a row of the task list.
 */
public class TaskListLabelModel implements Serializable {

    private String displayText;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
