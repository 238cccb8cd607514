package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保养类型及其下的保养项目
 */
public class MaintenanceTypeModel implements Serializable {

    private String projectName;
    private String displayName;
    private List<BaoYangProjectModel> baoYangProjects;

    public String getProjectName() {
        return projectName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<BaoYangProjectModel> getBaoYangProjects() {
        return baoYangProjects;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setBaoYangProjects(List<BaoYangProjectModel> baoYangProjects) {
        this.baoYangProjects = baoYangProjects;
    }
}
