/*
 * Describes one order in a list, built like the offer sheet entries: each setter stores its value
 * and copies it into the matching inherited BaseHandleTargetItemModel field.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.util.List;

public class SplitOrderListModel extends BaseHandleTargetItemModel {
    private String itemCount;
    private String orderId;
    private List<SplitOrderItemModel> orderItems;
    private String orderNo;
    private String sumPaid;

    public String getItemCount() {
        return itemCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<SplitOrderItemModel> getOrderItems() {
        return orderItems;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSumPaid() {
        return sumPaid;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
        // The count comes straight from itemCount as given; setOrderItems does not set or change
        // it.
        setTotalCount(itemCount);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        setOddId(orderId);
    }

    public void setOrderItems(List<SplitOrderItemModel> orderItems) {
        this.orderItems = orderItems;
        setProducts(orderItems);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        setOddNo(orderNo);
        setTitle("订单号");
        // Setting the order number also sets a fixed title and clears the shown time to an empty
        // string; this class has no time field to supply one.
        setShowTime("");
    }

    public void setSumPaid(String sumPaid) {
        this.sumPaid = sumPaid;
        setTotalPrice(sumPaid);
    }
}
