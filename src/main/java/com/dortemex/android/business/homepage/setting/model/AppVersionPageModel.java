/*
 * Serializable holder for one page of version-history records: the records returned for the page
 * plus a record count.
 */
package com.dortemex.android.business.homepage.setting.model;

import java.io.Serializable;
import java.util.List;

/**
 * 历史版本分页查询
 */
public class AppVersionPageModel implements Serializable {

    /**
     * 查询结果
     */
    private List<AppVersionModel> list;

    /**
     * 记录数
     */
    private int totalCount;

    public List<AppVersionModel> getList() {
        return list;
    }

    public void setList(List<AppVersionModel> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Set separately from list, and nothing ties it to list.size(), so the two values can differ.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
