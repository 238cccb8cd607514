/*
 * Holds paging state for a product listing: current page, page size and total page count. They are
 * plain ints with no validation, so each reads 0 until set.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

public class PagerBean implements Serializable {

    private int CurrentPage;
    private int PageSize;
    private int TotalPage;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        TotalPage = totalPage;
    }
}
