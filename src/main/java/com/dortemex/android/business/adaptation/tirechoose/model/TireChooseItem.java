package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;

/**
 * 轮胎筛选条件项（界面）
 */
public class TireChooseItem implements Serializable {

    private String name;
    private String filterType;
    private String fitlerValue;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFitlerValue() {
        return fitlerValue;
    }

    public void setFitlerValue(String fitlerValue) {
        this.fitlerValue = fitlerValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
