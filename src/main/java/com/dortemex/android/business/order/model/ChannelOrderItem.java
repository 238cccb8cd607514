package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class ChannelOrderItem implements Serializable {
    private String orderNo;
    private List<OrderItemContentModel> orderItems;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<OrderItemContentModel> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemContentModel> orderItems) {
        this.orderItems = orderItems;
    }
}
