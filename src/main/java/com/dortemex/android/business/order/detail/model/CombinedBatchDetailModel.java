/*
 * Groups a batch identifier and a batch money total with the MergePayOrder entries that belong to
 * the batch.
 */
package com.dortemex.android.business.order.detail.model;

import java.util.List;

public class CombinedBatchDetailModel {

    private String batchNo;
    /**
     * Plain double; no code here checks it against the sum of the orders' amounts.
     */
    private double batchSumMoney;
    /**
     * Null until set; the getter returns this same list reference, so edits made through it change
     * this model.
     */
    private List<MergePayOrder> orderList;

    public String getBatchNo() {
        return batchNo;
    }

    public double getBatchSumMoney() {
        return batchSumMoney;
    }

    public List<MergePayOrder> getOrderList() {
        return orderList;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBatchSumMoney(double batchSumMoney) {
        this.batchSumMoney = batchSumMoney;
    }

    public void setOrderList(List<MergePayOrder> orderList) {
        this.orderList = orderList;
    }
}
