package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

/**
 * 导购员
 */
public class ShopGuideManModel implements Serializable {

    private int empId;
    private String empName;
    private boolean defaultStatus;

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public boolean isDefaultStatus() {
        return defaultStatus;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setDefaultStatus(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }
}
