package product;

import java.util.ArrayList;

/**
 * 功能：产品结果分页
 */

public class PageResult {
    /**
     * Nothing is parsed here. A fresh instance holds 0, false and null, so results is null rather
     * than empty until setResults runs.
     */
    private int currentIndex;
    private boolean hasNext;
    private int pageCount;
    private ArrayList<Product> results;
    private int total;

    public PageResult() {
    }

    public double getCurrentIndex() {
        return currentIndex;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public double getPageCount() {
        return pageCount;
    }

    public ArrayList<Product> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentIndex(int i) {
        currentIndex = i;
    }

    public void setHasNext(boolean z) {
        hasNext = z;
    }

    public void setPageCount(int i) {
        pageCount = i;
    }

    public void setResults(ArrayList<Product> arrayList) {
        results = arrayList;
    }

    public void setTotal(int i) {
        total = i;
    }
}
