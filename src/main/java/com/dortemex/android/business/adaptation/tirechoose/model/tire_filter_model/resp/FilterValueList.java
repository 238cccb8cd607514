package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎筛选条件值
 */
public class FilterValueList implements Serializable {

    private String filterValue;
    private List<SubFilterValue> subFilterValue;

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public List<SubFilterValue> getSubFilterValue() {
        return subFilterValue;
    }

    public void setSubFilterValue(List<SubFilterValue> subFilterValue) {
        this.subFilterValue = subFilterValue;
    }

}
