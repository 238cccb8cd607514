package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * Leave requests of one status and how many there are.
 */
public class EmployeeLeaveModel implements Serializable {

    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
