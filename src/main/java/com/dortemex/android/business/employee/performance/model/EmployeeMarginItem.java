/*
 * Row model pairing an employee name with a gross-margin string, and carrying a list item type
 * through MultiItemEntity so a multi-type list can tell rows apart.
 */
package com.dortemex.android.business.employee.performance.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmployeeMarginItem implements MultiItemEntity {

    private int listItemType;

    private String employeeName;
    private String grossMargin;

    /**
     * Leaves listItemType at 0, and the class has no setter for it, so rows built this way report
     * type 0.
     */
    public EmployeeMarginItem(){

    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getGrossMargin() {
        return grossMargin;
    }


    @Override
    public int getListItemType() {
        return listItemType;
    }


    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setGrossMargin(String grossMargin) {
        this.grossMargin = grossMargin;
    }

    /**
     * The only way to choose the item type; the name and margin are stored as given, null
     * included.
     */
    public EmployeeMarginItem(String employeeName, String grossMargin, int listItemType) {
        this.employeeName = employeeName;
        this.grossMargin = grossMargin;
        this.listItemType = listItemType;
    }
}
