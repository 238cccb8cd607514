/*
 * One work type an employee can have: its id and name, the WokeTypeLevel entries it offers, the
 * level id and text it holds, and the index of the level picked in a list. The JSON-bound
 * accessors carry @JSONField. checkedLevelPos has no annotation and is read and written only
 * through its own accessors.
 */
package com.dortemex.android.business.base.model.employee;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class WorkType implements Serializable {

    private int WorkTypeID;
    private String WorkTypeName;
    private List<WokeTypeLevel> WorkTypeLevels;
    /**
     * WorkTypeLevelID and WorkTypeLevel are set separately and are not refreshed when
     * checkedLevelPos changes.
     */
    private int WorkTypeLevelID; // 原始值
    private String WorkTypeLevel;
    /**
     * No range check is made here. Callers must test any index against getWorkTypeLevels, which
     * may be null or shorter, before using it.
     */
    private int checkedLevelPos = -1; // 选中的pos，初始为-1

    public int getCheckedLevelPos() {
        return checkedLevelPos;
    }

    public void setCheckedLevelPos(int checkedLevelPos) {
        this.checkedLevelPos = checkedLevelPos;
    }

    @JSONField(name = "WorkTypeID")
    public int getWorkTypeID() {
        return WorkTypeID;
    }

    @JSONField(name = "WorkTypeLevel")
    public String getWorkTypeLevel() {
        return WorkTypeLevel;
    }

    @JSONField(name = "WorkTypeLevelID")
    public int getWorkTypeLevelID() {
        return WorkTypeLevelID;
    }

    @JSONField(name = "WorkTypeLevels")
    public List<WokeTypeLevel> getWorkTypeLevels() {
        return WorkTypeLevels;
    }

    @JSONField(name = "WorkTypeName")
    public String getWorkTypeName() {
        return WorkTypeName;
    }

    public void setWorkTypeID(int workTypeID) {
        WorkTypeID = workTypeID;
    }

    public void setWorkTypeLevel(String workTypeLevel) {
        WorkTypeLevel = workTypeLevel;
    }

    @JSONField(name = "WorkTypeLevelID")
    public void setWorkTypeLevelID(int workTypeLevelID) {
        WorkTypeLevelID = workTypeLevelID;
    }

    @JSONField(name = "WorkTypeLevels")
    public void setWorkTypeLevels(List<WokeTypeLevel> workTypeLevels) {
        WorkTypeLevels = workTypeLevels;
    }

    public void setWorkTypeName(String workTypeIName) {
        this.WorkTypeName = workTypeIName;
    }
}
