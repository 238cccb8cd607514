package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderDispatchEmployeeModel implements Serializable {
    private int type;
    private String employeeName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
