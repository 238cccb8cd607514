/*
 * One level within a work type: its id, its text and whether it is checked, bound to JSON through
 * @JSONField on each accessor.
 */
package com.dortemex.android.business.base.model.employee;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WokeTypeLevel implements Serializable {

    private boolean IsChecked;
    private String WorkTypeLevel;
    private int WorkTypeLevelID;

    @JSONField(name = "WorkTypeLevel")
    public String getWorkTypeLevel() {
        return WorkTypeLevel;
    }

    @JSONField(name = "WorkTypeLevelID")
    public int getWorkTypeLevelID() {
        return WorkTypeLevelID;
    }

    /**
     * Without the annotation, isChecked and setChecked would map to the bean property checked. The
     * annotation keeps both on IsChecked.
     */
    @JSONField(name = "IsChecked")
    public boolean isChecked() {
        return IsChecked;
    }

    @JSONField(name = "IsChecked")
    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    @JSONField(name = "WorkTypeLevel")
    public void setWorkTypeLevel(String workTypeLevel) {
        WorkTypeLevel = workTypeLevel;
    }

    @JSONField(name = "WorkTypeLevelID")
    public void setWorkTypeLevelID(int workTypeLevelID) {
        WorkTypeLevelID = workTypeLevelID;
    }
}
