/*
 * Carries one suggestion record, made of a record id, a type string, an offer sheet id and a list
 * of check item entries, as a Serializable bean with plain accessors and no logic.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;
import java.util.List;

public class SuggestNextModel implements Serializable {
    private String recId;
    private String type;
    private String offerSheetId;
    /**
     * Null until setCheckItemInfoList runs; the setter keeps the caller's list and the getter
     * returns that same list.
     */
    private List<CheckItemInfoListItem> checkItemInfoList;

    public List<CheckItemInfoListItem> getCheckItemInfoList() {
        return checkItemInfoList;
    }

    public String getOfferSheetId() {
        return offerSheetId;
    }

    public String getRecId() {
        return recId;
    }

    public String getType() {
        return type;
    }

    public void setCheckItemInfoList(List<CheckItemInfoListItem> checkItemInfoList) {
        this.checkItemInfoList = checkItemInfoList;
    }

    public void setOfferSheetId(String offerSheetId) {
        this.offerSheetId = offerSheetId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
