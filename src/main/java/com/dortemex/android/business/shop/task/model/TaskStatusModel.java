package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;

/**
 * A task's status: a code such as COMPLETE and the name shown for it.
 */
public class TaskStatusModel implements Serializable {

    private String code;
    private String statusName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
