/*
 * Serializable save request for one check structure: the check id, the structure id as a string,
 * an int save type and the list of per-item results.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckSaveRequestModel implements Serializable {
    private String checkId;
    private String checkStructId;
    /**
     * Defaults to 0 when not set; no value range is checked here.
     */
    private int saveType;
    /**
     * Null until set, so an unset list differs from an empty one.
     */
    private List<OnlineCheckSaveItemResultRequestModel> checkItemResultList;

    public String getCheckId() {
        return checkId;
    }

    public List<OnlineCheckSaveItemResultRequestModel> getCheckItemResultList() {
        return checkItemResultList;
    }

    public String getCheckStructId() {
        return checkStructId;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCheckItemResultList(List<OnlineCheckSaveItemResultRequestModel> checkItemResultList) {
        this.checkItemResultList = checkItemResultList;
    }

    public void setCheckStructId(String checkStructId) {
        this.checkStructId = checkStructId;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }
}
