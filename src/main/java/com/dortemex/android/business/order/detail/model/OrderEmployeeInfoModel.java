/*
 * Serializable record of one employee linked to an order, with an id, a level and a name. All
 * three are kept as strings and are null until set. OrderOperationInfoModel holds a list of these.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderEmployeeInfoModel implements Serializable {

    private String EmployeeId;

    private String EmployeeLevel;

    private String EmployeeName;

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getEmployeeLevel() {
        return EmployeeLevel;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setEmployeeLevel(String employeeLevel) {
        EmployeeLevel = employeeLevel;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }
}
