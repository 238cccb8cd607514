package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保养大分类及其下的项目
 */
public class NewMaintenanceCategory implements Serializable {

    private String categoryName;
    private String categoryType;
    private List<NewCategoryItem> items;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public List<NewCategoryItem> getItems() {
        return items;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setItems(List<NewCategoryItem> items) {
        this.items = items;
    }
}
