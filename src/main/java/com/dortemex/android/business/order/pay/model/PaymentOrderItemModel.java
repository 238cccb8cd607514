/*
 * Links a root order ID to a list of related MergePayOrder entries. Both fields stay null until
 * set, and the getter returns the stored list itself.
 */
package com.dortemex.android.business.order.pay.model;

import com.dortemex.android.business.order.detail.model.MergePayOrder;

import java.io.Serializable;
import java.util.List;

public class PaymentOrderItemModel implements Serializable {


    private List<MergePayOrder> relationOrderList;
    private String rootOrderId;

    public List<MergePayOrder> getRelationOrderList() {
        return relationOrderList;
    }

    public String getRootOrderId() {
        return rootOrderId;
    }

    public void setRelationOrderList(List<MergePayOrder> relationOrderList) {
        this.relationOrderList = relationOrderList;
    }

    public void setRootOrderId(String rootOrderId) {
        this.rootOrderId = rootOrderId;
    }
}
