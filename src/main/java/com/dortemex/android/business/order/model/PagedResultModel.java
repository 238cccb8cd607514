/*
 * Wraps one page of results of any element type T together with paging counters, all set and read
 * without checks.
 */
package com.dortemex.android.business.order.model;

import java.util.List;

public class PagedResultModel<T> {
    private int currentIndex;   //当前页
    /**
     * hasNext is an int rather than a boolean, so callers must compare it to a number;
     * queryDeliveryOrderBackTaskModel in this package uses a boolean instead.
     */
    private int hasNext;       //是否有下一页
    private int pageCount;
    private int total;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getHasNext() {
        return hasNext;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<T> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private List<T> results;
}
