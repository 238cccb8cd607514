package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineRoutineCheckUnCompleteModel implements Serializable {
    private int id;
    private String displayName;
    private String projectId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
