/*
 * Serializable holder of three string fields about a part, each with a plain getter and setter.
 * Nothing is validated or defaulted, so each field stays null until its setter is called. Being
 * Serializable, an instance can be stored whole as an Intent or Bundle extra.
 */
package com.dortemex.android.business.quotation.model;

import java.io.Serializable;

public class Part implements Serializable {

    private String partServiceType;
    private String partServiceTypeName;
    private String partType;

    public String getPartServiceType() {
        return partServiceType;
    }

    public void setPartServiceType(String partServiceType) {
        this.partServiceType = partServiceType;
    }

    public String getPartServiceTypeName() {
        return partServiceTypeName;
    }

    public void setPartServiceTypeName(String partServiceTypeName) {
        this.partServiceTypeName = partServiceTypeName;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }
}
