/*
 * Serializable part record, reachable from Options, with a serial number, a standard part name and
 * its integer id; it has only accessors, and the id reads 0 when never set.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import java.io.Serializable;

public class Parts implements Serializable {

    private String serialNumber;
    private String stdPartName;
    private int stdPartNameId;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStdPartName() {
        return stdPartName;
    }

    public int getStdPartNameId() {
        return stdPartNameId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStdPartName(String stdPartName) {
        this.stdPartName = stdPartName;
    }

    public void setStdPartNameId(int stdPartNameId) {
        this.stdPartNameId = stdPartNameId;
    }
}
