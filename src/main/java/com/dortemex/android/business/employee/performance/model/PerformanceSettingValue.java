/*
 * Key-value pair used as a list row, carrying a list item type exposed through MultiItemEntity.
 */
package com.dortemex.android.business.employee.performance.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PerformanceSettingValue  implements MultiItemEntity {

    String key;
    String value;

    int listItemType;

    public String getKey() {
        return key;
    }

    @Override
    public int getListItemType() {
        return listItemType;
    }

    public String getValue() {
        return value;
    }

    /**
     * Sets the value that getListItemType reads back; until it is called, the type is 0.
     */
    public void setItemType(int itemType) {
        this.listItemType = itemType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
