package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model;

import java.io.Serializable;

/**
 * 全车件适配筛选参数：排序方式与搜索关键字
 */
public class FitCarFilterParam implements Serializable {

    private int orderType;
    private String searchKey;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

}
