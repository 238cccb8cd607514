/*
 * Carries one page of the V3 arrival list: the entries, a list of business ids, a total count and
 * page size, plus the query tags and header title that the V2 list also has. It has accessors
 * only, and the lists are returned as stored, so a caller that edits one edits this model's data.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopListModelV3  implements Serializable {
    private List<String> bizIds;
    private List<ArriveShopModelV3> receives;
    /**
     * totalCount and pageSize are primitives, so when never set they read 0 rather than null, and
     * a page size of 0 cannot be told apart from a missing one.
     */
    private int totalCount;
    private int pageSize;
    private List<ArriveShopListQueryInfoModel> queryInfo;
    private String headerTitle;

    public List<String> getBizIds() {
        return bizIds;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ArriveShopListQueryInfoModel> getQueryInfo() {
        return queryInfo;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setQueryInfo(List<ArriveShopListQueryInfoModel> queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public List<ArriveShopModelV3> getReceives() {
        return receives;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setBizIds(List<String> bizIds) {
        this.bizIds = bizIds;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReceives(List<ArriveShopModelV3> receives) {
        this.receives = receives;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
