/*
 * Describes one tag by its code, its name, a UI type string and a ReservePropertyModel that holds
 * its colours and text.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveTagsModel implements Serializable {

    /**
     * Code starts as an empty string, so getCode returns null only if setCode is given null. The
     * other fields start as null.
     */
    private String Code = "";
    private String Name;
    private ReservePropertyModel properties;
    private String uiType;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public ReservePropertyModel getProperties() {
        return properties;
    }

    public String getUiType() {
        return uiType;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProperties(ReservePropertyModel properties) {
        this.properties = properties;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

}
