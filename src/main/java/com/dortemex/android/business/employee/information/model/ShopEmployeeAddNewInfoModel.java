package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * Result of adding an employee: the new technician id, account id and employee id.
 */
public class ShopEmployeeAddNewInfoModel implements Serializable {

    private String techId;
    private String accountId;
    private String employeeId;

    public String getTechId() {
        return techId;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
