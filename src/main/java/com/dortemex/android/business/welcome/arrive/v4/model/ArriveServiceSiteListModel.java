/*
 * Holds one page of vehicle-reception service orders: the order list, the page size, the total
 * count, an accept type and business ids. pageSize and totalCount are plain ints that start at 0
 * and are never checked against the size of the receives list, so callers work out paging
 * themselves.
 */
package com.dortemex.android.business.welcome.arrive.v4.model;

import java.io.Serializable;
import java.util.List;

/**
 * 到店登记 - 接车服务单 - 列表信息
 */
public class ArriveServiceSiteListModel implements Serializable {

    /**
     * 接车单类型
     */
    private String acceptType;

    /**
     * 业务编号
     */
    private List<String> bizIds;

    /**
     * 每页条数
     */
    private int pageSize;

    /**
     * 接车单信息列表
     */
    private List<ArriveServiceSiteModel> receives;

    /**
     * 总条数
     */
    private int totalCount;

    public String getAcceptType() {
        return acceptType;
    }

    public List<String> getBizIds() {
        return bizIds;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored list itself, or null if setReceives was never called.
     */
    public List<ArriveServiceSiteModel> getReceives() {
        return receives;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public void setBizIds(List<String> bizIds) {
        this.bizIds = bizIds;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReceives(List<ArriveServiceSiteModel> receives) {
        this.receives = receives;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
