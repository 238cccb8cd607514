/*
 * Holds one popover list entry: an item code, a display name and an optional image given either as
 * a string or as an int resource. Each constructor fills only the image form it takes and leaves
 * the other null, while the setters can change any field afterwards.
 */
package com.dortemex.android.lib.uikit.popover;

import java.io.Serializable;

public class THPopoverListModel implements Serializable {
    private String itemCode;
    private String itemName;
    private String itemIcon;
    /**
     * Boxed Integer so that null can mean no resource was given; the int constructor autoboxes its
     * argument into it.
     */
    private Integer itemImageResource;

    public THPopoverListModel(String itemCode, String itemName) {
        this.itemCode = itemCode;
        this.itemName = itemName;
    }

    public THPopoverListModel(String itemCode, String itemIcon, String itemName) {
        this.itemCode = itemCode;
        this.itemIcon = itemIcon;
        this.itemName = itemName;
    }

    public THPopoverListModel(String itemCode, int itemImageResource, String itemName) {
        this.itemCode = itemCode;
        this.itemImageResource = itemImageResource;
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public Integer getItemImageResource() {
        return itemImageResource;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemImageResource(Integer itemImageResource) {
        this.itemImageResource = itemImageResource;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
