package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎筛选条件分组
 */
public class FilterList implements Serializable {

    private String filterType;
    private List<FilterValueList> filterValueList;

    public String getFilterType() {
        return filterType;
    }

    public List<FilterValueList> getFilterValueList() {
        return filterValueList;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setFilterValueList(List<FilterValueList> filterValueList) {
        this.filterValueList = filterValueList;
    }
}
