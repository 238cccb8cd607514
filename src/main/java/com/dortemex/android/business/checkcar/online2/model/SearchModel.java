/*
 * Carries a single mutable search text string through a plain getter and setter with no
 * validation.
 */
package com.dortemex.android.business.checkcar.online2.model;

public class SearchModel {
    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    private String searchContent;

}
