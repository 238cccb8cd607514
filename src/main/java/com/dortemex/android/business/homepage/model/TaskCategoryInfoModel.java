package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * One step of the business-manage task bar. beforeTaskStatus is filled in on the client from the previous step.
 */
public class TaskCategoryInfoModel implements Serializable {

    private String categoryId;
    private String categoryName;
    private int categoryStatus;
    private int beforeTaskStatus;
    private int showGravity;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(int categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    public int getBeforeTaskStatus() {
        return beforeTaskStatus;
    }

    public void setBeforeTaskStatus(int beforeTaskStatus) {
        this.beforeTaskStatus = beforeTaskStatus;
    }

    public int getShowGravity() {
        return showGravity;
    }

    public void setShowGravity(int showGravity) {
        this.showGravity = showGravity;
    }
}
