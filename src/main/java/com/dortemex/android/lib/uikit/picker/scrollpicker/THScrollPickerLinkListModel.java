/*
 * Serializable tree node holding a display name and an optional list of child nodes of the same
 * type, so nested levels of options can be built. The single-argument constructor leaves the
 * children null, and the setters replace either field in place.
 */
package com.dortemex.android.lib.uikit.picker.scrollpicker;

import java.io.Serializable;
import java.util.List;

/**
 * ScrollPicker的Model
 */
public class THScrollPickerLinkListModel implements Serializable {
    /**
     * 当前Item的名字
     */
    private String itemName;
    /**
     * 子列表
     */
    private List<THScrollPickerLinkListModel> children;

    public THScrollPickerLinkListModel(String itemName) {
        this.itemName = itemName;
    }

    public THScrollPickerLinkListModel(String itemName, List<THScrollPickerLinkListModel> children) {
        this.itemName = itemName;
        this.children = children;
    }

    public List<THScrollPickerLinkListModel> getChildren() {
        return children;
    }

    public String getItemName() {
        return itemName;
    }

    public void setChildren(List<THScrollPickerLinkListModel> children) {
        this.children = children;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
