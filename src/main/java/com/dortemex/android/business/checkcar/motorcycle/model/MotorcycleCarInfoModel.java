/*
 * Serializable bean for one entry in the service-items carInfoList, grouping pre-check items under
 * a keyName. The transit activity picks the entry whose keyName is "Motor" and searches its
 * children.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 车数据
 */
public class MotorcycleCarInfoModel implements Serializable {
    /**
     * May be null; the activity checks this list before iterating over it.
     */
    private List<MotorcyclePreCheckItemModel> children;

    private String displayName;

    private int id;

    /**
     * Matched case-sensitively against "Motor" using String.equals.
     */
    private String keyName;

    private int sort;

    public List<MotorcyclePreCheckItemModel> getChildren() {
        return children;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getSort() {
        return sort;
    }

    public void setChildren(List<MotorcyclePreCheckItemModel> children) {
        this.children = children;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
