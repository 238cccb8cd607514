/*
 * Carries one page of the V2 arrival list: query tags for filtering, a header title, and the
 * entries, each an ArriveShopModelV2. The class only stores and returns these, and unlike the V3
 * list it has no total-count or page-size fields.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopListModelV2 implements Serializable {
    private List<ArriveShopListQueryInfoModel> queryInfo;
    private String headerTitle;
    private List<ArriveShopModelV2> receives;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public List<ArriveShopListQueryInfoModel> getQueryInfo() {
        return queryInfo;
    }

    public List<ArriveShopModelV2> getReceives() {
        return receives;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setQueryInfo(List<ArriveShopListQueryInfoModel> queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setReceives(List<ArriveShopModelV2> receives) {
        this.receives = receives;
    }
}
