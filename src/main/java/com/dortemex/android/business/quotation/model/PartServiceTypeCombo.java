/*
 * Serializable holder that pairs a part type string with two lists: plain strings in
 * comboPartTypes and PartServiceType objects. The setters keep the given list references rather
 * than copying them, so changes made through either reference show up in both places.
 */
package com.dortemex.android.business.quotation.model;

import java.io.Serializable;
import java.util.List;

public class PartServiceTypeCombo implements Serializable {

    private List<String> comboPartTypes;
    private String partType;
    private List<PartServiceType> partServiceTypeList;

    public List<String> getComboPartTypes() {
        return comboPartTypes;
    }

    /**
     * Null is accepted and returned unchanged by the getter.
     */
    public void setComboPartTypes(List<String> comboPartTypes) {
        this.comboPartTypes = comboPartTypes;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public List<PartServiceType> getPartServiceTypeList() {
        return partServiceTypeList;
    }

    public void setPartServiceTypeList(List<PartServiceType> partServiceTypeList) {
        this.partServiceTypeList = partServiceTypeList;
    }
}
