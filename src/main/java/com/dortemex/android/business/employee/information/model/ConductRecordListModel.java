package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of conduct records with the total count.
 */
public class ConductRecordListModel implements Serializable {

    private int totalCount;
    private List<ConductRecord> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ConductRecord> getList() {
        return list;
    }

    public void setList(List<ConductRecord> list) {
        this.list = list;
    }
}
