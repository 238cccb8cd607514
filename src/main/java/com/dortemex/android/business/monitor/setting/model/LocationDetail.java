/*
 * Serializable holder for one location entry. LeftAdapter reads its int code to decide selection
 * and its name for the row label. It also carries a description, an area index, a maximum stored
 * as a string and a list of numbers already in use. It has only plain accessors, with no
 * validation or copying.
 */
package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;
import java.util.List;

public class LocationDetail implements Serializable {
    private String locationDesc;
    /**
     * Getter and setter pass this same list reference through, not a copy, and the list is null
     * until set.
     */
    private List<String> alreadyExistNumbers;
    private String areaIndex;
    /**
     * An int that defaults to 0 when never set, which matches LeftAdapter's default selection.
     */
    private int locationCode;
    private String locationName;
    /**
     * Kept as a string. Callers must parse it themselves before any numeric comparison.
     */
    private String max;

    public List<String> getAlreadyExistNumbers() {
        return alreadyExistNumbers;
    }

    public String getAreaIndex() {
        return areaIndex;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getMax() {
        return max;
    }

    public void setAlreadyExistNumbers(List<String> alreadyExistNumbers) {
        this.alreadyExistNumbers = alreadyExistNumbers;
    }

    public void setAreaIndex(String areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
