/*
 * Serializable wrapper for the pre-check response that holds the list of step records; the list is
 * null until set and is returned as the same reference the setter stored.
 */
package com.dortemex.android.business.checkcar.precheck5.model;

import java.io.Serializable;
import java.util.List;

public class PreCheckStructResponseModel implements Serializable {

    private List<PreCheckStructModel> structStatusList;
    public List<PreCheckStructModel> getStructStatusList() {
        return structStatusList;
    }

    public void setStructStatusList(List<PreCheckStructModel> structStatusList) {
        this.structStatusList = structStatusList;
    }
}
