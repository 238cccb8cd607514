/*
 * Serializable holder for one record tab: a header title, a red-dot count and the list of
 * ArriveShopListQueryInfoModel entries behind the tab.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopRecordTabModel implements Serializable {
    private String headerTitle;
    /**
     * Returned and stored as the same list reference, with no defensive copy or null replacement,
     * so callers must handle null.
     */
    private List<ArriveShopListQueryInfoModel> queryInfo;
    /**
     * Held as a String rather than a number, so any counting or comparison needs the caller to
     * parse it first.
     */
    private String redDotNum;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public List<ArriveShopListQueryInfoModel> getQueryInfo() {
        return queryInfo;
    }

    public String getRedDotNum() {
        return redDotNum;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setQueryInfo(List<ArriveShopListQueryInfoModel> queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setRedDotNum(String redDotNum) {
        this.redDotNum = redDotNum;
    }
}
