/*
 * Serializable holder of one compareStatus flag, which reads false if it was never set.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class ShopEmployeeFaceStatusModel implements Serializable {
    private boolean compareStatus;

    public boolean isCompareStatus() {
        return compareStatus;
    }

    public void setCompareStatus(boolean compareStatus) {
        this.compareStatus = compareStatus;
    }
}
