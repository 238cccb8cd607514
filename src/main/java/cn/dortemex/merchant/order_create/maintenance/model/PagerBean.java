/*
 * Paging state of a result: current page, page size and total page count. All three are primitive
 * ints, so a value that is never set reads as 0 rather than null.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import java.io.Serializable;

public class PagerBean implements Serializable {
    private int CurrentPage;
    private int PageSize;
    private int TotalPage;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int totalPage) {
        TotalPage = totalPage;
    }
}
