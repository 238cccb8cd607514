/*
 * Plain Serializable record for one part linked to an inspection item, holding a serial number, a
 * standard part name and its numeric id.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;

public class Parts implements Serializable {
    private String serialNumber;
    private String stdPartName;
    private int stdPartNameId;
    public Parts() {
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public String getStdPartName() {
        return stdPartName;
    }
    /**
     * An int, so an id that was never set reads as 0 rather than null.
     */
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
