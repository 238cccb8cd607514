/*
 * Holds one page of Product results, along with its index, page count, total and whether another
 * page follows. All of it is set only through setters.
 */
package product;

import java.util.ArrayList;

/**
 * 功能：产品结果分页
 */

public class PageResult {
    private int currentIndex;
    private boolean hasNext;
    private int pageCount;
    private ArrayList<Product> results;
    private int total;

    public PageResult() {
    }

    /**
     * Widens the int field to double, so page 3 reads back as 3.0.
     */
    public double getCurrentIndex() {
        return currentIndex;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public double getPageCount() {
        return pageCount;
    }

    /**
     * Returns the stored list itself, so edits through it change this page. It is null until
     * setResults is called.
     */
    public ArrayList<Product> getResults() {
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

    public void setResults(ArrayList<Product> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
