package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎筛选条件数据
 */
public class GalroMexData implements Serializable {

    private List<FilterList> filterList;

    public List<FilterList> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterList> filterList) {
        this.filterList = filterList;
    }
}
