/*
 * Serializable remark entry holding a time, the remark text, and an employee name and id, all kept
 * as strings.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class RemarkInfoModel implements Serializable {
    private String remarkTime;
    private String remark;
    private String employeeName;
    private String employeeId;

    /**
     * No-argument form leaves every field null for setter-based filling.
     */
    public RemarkInfoModel() {
    }

    /**
     * Argument order is time, remark, name, id; all four are Strings, so swapping two still
     * compiles and silently stores values in the wrong fields.
     */
    public RemarkInfoModel(String remarkTime, String remark, String employeeName, String employeeId) {
        this.remarkTime = remarkTime;
        this.remark = remark;
        this.employeeName = employeeName;
        this.employeeId = employeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkTime() {
        return remarkTime;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkTime(String remarkTime) {
        this.remarkTime = remarkTime;
    }
}
