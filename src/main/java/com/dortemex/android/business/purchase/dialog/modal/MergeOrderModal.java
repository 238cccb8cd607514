/*
 * Serializable holder for one merge group. It pairs the full list of orders in the group with the
 * orders marked as selected. Both lists are stored as given, with no copy and no check.
 */
package com.dortemex.android.business.purchase.dialog.modal;

import java.io.Serializable;
import java.util.List;

import app.purchase.PurchaseOrder;

/**
 * 合并采购单
 *
 */
public class MergeOrderModal implements Serializable {

    /**
     * 合并采购单信息列表
     */
    private List<PurchaseOrder> mergedOrderInfoList;

    /**
     * Nothing here keeps this list a subset of the merged list, so callers must keep the two
     * consistent.
     */
    private List<PurchaseOrder> selectedOrderInfoList;

    public List<PurchaseOrder> getMergedOrderInfoList() {
        return mergedOrderInfoList;
    }

    public List<PurchaseOrder> getSelectedOrderInfoList() {
        return selectedOrderInfoList;
    }

    public void setMergedOrderInfoList(List<PurchaseOrder> mergedOrderInfoList) {
        this.mergedOrderInfoList = mergedOrderInfoList;
    }

    public void setSelectedOrderInfoList(List<PurchaseOrder> selectedOrderInfoList) {
        this.selectedOrderInfoList = selectedOrderInfoList;
    }
}
