package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎筛选条件分组（界面）
 */
public class ScreenItemModel implements Serializable {

    private String name;
    private String filterCode;
    private String filterName;
    private boolean expand;
    private List<TireChooseItem> items;

    public String getName() {
        return name;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<TireChooseItem> getItems() {
        return items;
    }

    public void setItems(List<TireChooseItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }
}
