/*
 * Groups a list of ServiceItem objects under an int itemType and a typeName String.
 */
package com.dortemex.android.business.shop.shop.model;

import java.util.List;

public class ItemCategory {
    private int itemType;
    private String typeName;
    private List<ServiceItem> items;

    public int getItemType() {
        return itemType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null until setItems runs.
     */
    public List<ServiceItem> getItems() {
        return items;
    }

    /**
     * These accessors read and write typeName but are spelled getTyepName and setTyepName, so
     * callers must use that spelling.
     */
    public String getTyepName() {
        return typeName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

    public void setTyepName(String typeName) {
        this.typeName = typeName;
    }

}
