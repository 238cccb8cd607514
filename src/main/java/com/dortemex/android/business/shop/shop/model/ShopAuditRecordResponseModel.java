package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's change history: one text line per record, newest first.
 */
public class ShopAuditRecordResponseModel implements Serializable {

    private List<String> recordList;

    public List<String> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<String> recordList) {
        this.recordList = recordList;
    }
}
