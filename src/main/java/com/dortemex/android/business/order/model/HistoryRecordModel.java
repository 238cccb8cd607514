/*
 * Holds one saved search entry: the search text, its time as a string and an integer search type,
 * all set and read through plain accessors with no checks.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class HistoryRecordModel implements Serializable{

    /**
     * searchContent : 111
     * searchType : 1
     */

    private String searchContent;
    private String searchTime;
    /**
     * Unset, this primitive reads as 0, so a record built without setSearchType looks the same as
     * one whose type is 0.
     */
    private int searchType;

    public String getSearchContent() {
        return searchContent;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
