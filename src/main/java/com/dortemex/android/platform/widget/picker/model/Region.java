/*
 * Serializable model for one row of the picker, holding a display name, a region number and two
 * ids; PickerView reads only the name, through getRegionName.
 */
package com.dortemex.android.platform.widget.picker.model;

import java.io.Serializable;

public class Region implements Serializable {
    int ProvinceId;
    int region;
    int RegionID;
    String RegionName;

    public Region() {
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public int getRegion() {
        return region;
    }

    public int getRegionID() {
        return RegionID;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setProvinceId(int provinceId) {
        ProvinceId = provinceId;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setRegionID(int regionID) {
        RegionID = regionID;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    /**
     * Sets only the name and the region number; the two id fields keep the int default of 0.
     */
    public Region(String regionName, int region) {
        RegionName = regionName;
        this.region = region;
    }
}
