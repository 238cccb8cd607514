package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保养项目：所属分类、项目类型、名称与说明
 */
public class BaoYangProjectModel implements Serializable {

    private List<NewMaintenanceCategory> categories;
    private String projectType;
    private String displayName;
    private String description;

    public List<NewMaintenanceCategory> getCategories() {
        return categories;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setCategories(List<NewMaintenanceCategory> categories) {
        this.categories = categories;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
