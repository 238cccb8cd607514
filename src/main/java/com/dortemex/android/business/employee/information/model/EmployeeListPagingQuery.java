package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the shop's employees with the total count.
 */
public class EmployeeListPagingQuery implements Serializable {

    private int total;
    private List<EmployeeInfoModel> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EmployeeInfoModel> getResults() {
        return results;
    }

    public void setResults(List<EmployeeInfoModel> results) {
        this.results = results;
    }
}
