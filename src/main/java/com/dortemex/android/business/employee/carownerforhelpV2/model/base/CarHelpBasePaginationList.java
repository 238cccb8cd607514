package com.dortemex.android.business.employee.carownerforhelpV2.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a help-forum list: the items and the total count over all pages.
 */
public class CarHelpBasePaginationList<T> implements Serializable {

    private List<T> data;
    private int totalCount;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
