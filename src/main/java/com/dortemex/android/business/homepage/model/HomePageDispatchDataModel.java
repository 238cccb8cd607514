/*
 * Serializable wrapper around two lists: queue entries under queryInfo and arriving-shop records
 * under receives. Both are returned as stored, null until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomePageDispatchDataModel implements Serializable {
    /**
     * This field is named queryInfo but holds HomePageQueueInfoModel elements. Its accessors keep
     * that name.
     */
    private List<HomePageQueueInfoModel> queryInfo;
    private List<HomePageArriveShopModel> receives;

    public List<HomePageQueueInfoModel> getQueryInfo() {
        return queryInfo;
    }

    public List<HomePageArriveShopModel> getReceives() {
        return receives;
    }

    public void setQueryInfo(List<HomePageQueueInfoModel> queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setReceives(List<HomePageArriveShopModel> receives) {
        this.receives = receives;
    }
}
