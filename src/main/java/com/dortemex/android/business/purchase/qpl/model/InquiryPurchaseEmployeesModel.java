/*
 * Pairs a list of QPLUserV3 employees with a defaultValue, both stored and returned as given.
 */
package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;
import java.util.List;

public class InquiryPurchaseEmployeesModel implements Serializable {
    /**
     * Boxed Integer, so it can be null when no value was set.
     */
    private Integer defaultValue;

    private List<QPLUserV3> employeesList;

    public Integer getDefaultValue() {
        return defaultValue;
    }

    public List<QPLUserV3> getEmployeesList() {
        return employeesList;
    }

    public void setDefaultValue(Integer defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEmployeesList(List<QPLUserV3> employeesList) {
        this.employeesList = employeesList;
    }
}
