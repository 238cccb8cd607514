/*
 * Holds one page of query results: a ResultsModel list plus the current index, page count, total
 * and a has-next flag, all set and read without checks.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class queryDeliveryOrderBackTaskModel implements Serializable{
    private int currentIndex;
    private int pageCount;
    private int total;
    /**
     * Unlike PagedResultModel, hasNext is a boolean here and defaults to false, so an unset flag
     * reads as no next page.
     */
    private boolean hasNext;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Named getHasNext() rather than isHasNext() for this boolean.
     */
    public boolean getHasNext() {
        return hasNext;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<ResultsModel> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setResults(List<ResultsModel> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private List<ResultsModel> results;

}
