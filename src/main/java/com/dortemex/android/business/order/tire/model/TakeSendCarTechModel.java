/*
 * Wraps a list of DispatchEmploee entries for car pickup and delivery technicians. The list stays
 * null until it is set, and its entries compare by employeeId.
 */
package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;
import java.util.List;

public class TakeSendCarTechModel implements Serializable {
    private List<DispatchEmploee> employeeList;

    public List<DispatchEmploee> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<DispatchEmploee> employeeList) {
        this.employeeList = employeeList;
    }
}
