/*
 * Holds a current page number and a total page count for paged results.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import java.io.Serializable;

public class OilPagerModel implements Serializable {
    /**
     * Both values default to 0 when never set.
     */
    private int CurrentPage;
    private int TotalPage;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        TotalPage = totalPage;
    }
}
