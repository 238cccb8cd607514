/*
 * Serializable result holder for the merge-orders dialog. It carries the groups of orders to be
 * merged, the orders that stay separate and a total price, all through plain getters and setters.
 * Being Serializable lets it be put into a Bundle or Intent extra, as long as the listed order
 * types are serializable too.
 */
package com.dortemex.android.business.purchase.dialog.modal;

import java.io.Serializable;
import java.util.List;

import app.purchase.PurchaseOrder;

/**
 * 合并采购单弹窗返回
 *
 */
public class DialogMergeOrderMadol implements Serializable {

    /**
     * 合并采购单列表
     */
    private List<MergeOrderModal> mergeOrderList;
    /**
     * 单个采购单列表
     */
    private List<PurchaseOrder> singleOrderList;

    /**
     * Stored exactly as set; no rounding, currency or unit handling happens here.
     */
    private double totalPrice;

    public List<MergeOrderModal> getMergeOrderList() {
        return mergeOrderList;
    }

    public List<PurchaseOrder> getSingleOrderList() {
        return singleOrderList;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setMergeOrderList(List<MergeOrderModal> mergeOrderList) {
        this.mergeOrderList = mergeOrderList;
    }

    public void setSingleOrderList(List<PurchaseOrder> singleOrderList) {
        this.singleOrderList = singleOrderList;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
