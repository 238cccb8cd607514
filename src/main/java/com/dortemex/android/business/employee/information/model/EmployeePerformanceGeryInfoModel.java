/*
 * Serializable holder of two grey flags and a grey start value, read and written through plain
 * getters and setters.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class EmployeePerformanceGeryInfoModel implements Serializable {
    /**
     * greyStartDate is an int, not a date type; no format is applied here, and when unset it reads
     * 0.
     */
    private int greyStartDate;
    private boolean openGrey;
    private boolean techOpenGery;

    public int getGreyStartDate() {
        return greyStartDate;
    }

    public boolean isOpenGrey() {
        return openGrey;
    }

    public boolean isTechOpenGery() {
        return techOpenGery;
    }

    public void setGreyStartDate(int greyStartDate) {
        this.greyStartDate = greyStartDate;
    }

    public void setOpenGrey(boolean openGrey) {
        this.openGrey = openGrey;
    }

    public void setTechOpenGery(boolean techOpenGery) {
        this.techOpenGery = techOpenGery;
    }
}
