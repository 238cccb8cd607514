/*
 * Serializable holder for one entry of a selectable list: an optional id, a display name and a
 * selected flag, each readable and writable through plain getters and setters.
 */
package com.dortemex.android.lib.uikit.model;

import java.io.Serializable;

public class THChooseListModel implements Serializable {
    private String itemId;
    private String itemName;
    private boolean isSelected;


    /**
     * The name-only and name-plus-flag constructors leave itemId null; only the three-argument
     * form sets it, and this one starts unselected.
     */
    public THChooseListModel(String itemName) {
        this.itemName = itemName;
        isSelected = false;

    }

    public THChooseListModel(String itemName, boolean isSelected) {
        this.itemName = itemName;
        this.isSelected = isSelected;
    }

    public THChooseListModel(String itemId, String itemName, boolean isSelected) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.isSelected = isSelected;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
