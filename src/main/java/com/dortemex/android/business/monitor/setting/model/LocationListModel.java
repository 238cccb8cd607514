/*
 * Serializable wrapper holding a list of LocationDetail entries. The getter returns the stored
 * reference, which is null until set.
 */
package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;
import java.util.List;

public class LocationListModel implements Serializable {
    private List<LocationDetail> locationList;

    public List<LocationDetail> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<LocationDetail> locationList) {
        this.locationList = locationList;
    }
}
