package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * A work type of a technician with its level.
 */
public class TechWorkType implements Serializable {

    private int workTypeID;
    private String workTypeName;
    private int levelNo;

    public int getWorkTypeID() {
        return workTypeID;
    }

    public void setWorkTypeID(int workTypeID) {
        this.workTypeID = workTypeID;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }
}
