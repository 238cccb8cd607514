package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * A level of a work type.
 */
public class WorkeTypeLevelInfo implements Serializable {

    private int levelCode;
    private String levelName;

    public int getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(int levelCode) {
        this.levelCode = levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
