package com.dortemex.android.business.homepage.model;

import java.util.List;
import java.io.Serializable;

/**
 * Current business-manage task with its steps.
 */
public class TaskInfoModel implements Serializable {

    private String taskName;
    private String categoryName;
    private String relateCode;
    private List<TaskCategoryInfoModel> categoryInfos;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public List<TaskCategoryInfoModel> getCategoryInfos() {
        return categoryInfos;
    }

    public void setCategoryInfos(List<TaskCategoryInfoModel> categoryInfos) {
        this.categoryInfos = categoryInfos;
    }
}
