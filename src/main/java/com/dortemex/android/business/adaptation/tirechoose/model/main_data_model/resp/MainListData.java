package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎列表一页数据：当前页、总页数、总条数及本页商品
 */
public class MainListData implements Serializable {

    private int currentIndex;
    private int pageCount;
    private int total;
    private List<Results> results;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotal() {
        return total;
    }

    public List<Results> getResults() {
        return results;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }
}
