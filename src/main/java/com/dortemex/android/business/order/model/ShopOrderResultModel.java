/*
 * Groups the parts of one shop order: its base record, delivery code, extension data, item list
 * and user info. Each part is held by reference and replaced only through its setter. Java
 * serialization of the whole requires every referenced part to be serializable too.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class ShopOrderResultModel implements Serializable{

   private ShopOrderBaseModel orderBase;
    private OrderDeliveryModel orderDelivery;
    private orderExtendModel orderExtend;
    /**
     * The item lines are ShopOrderItemModel, not OrderItemModel, and the list is null until set.
     */
    private List<ShopOrderItemModel> orderItems;
    private OrderUserInfoModel orderUsers;

    public ShopOrderBaseModel getOrderBase() {
        return orderBase;
    }

    public OrderDeliveryModel getOrderDelivery() {
        return orderDelivery;
    }

    public orderExtendModel getOrderExtend() {
        return orderExtend;
    }

    public List<ShopOrderItemModel> getOrderItems() {
        return orderItems;
    }

    public OrderUserInfoModel getOrderUsers() {
        return orderUsers;
    }

    public void setOrderBase(ShopOrderBaseModel orderBase) {
        this.orderBase = orderBase;
    }

    public void setOrderDelivery(OrderDeliveryModel orderDelivery) {
        this.orderDelivery = orderDelivery;
    }

    public void setOrderExtend(orderExtendModel orderExtend) {
        this.orderExtend = orderExtend;
    }

    public void setOrderItems(List<ShopOrderItemModel> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderUsers(OrderUserInfoModel orderUsers) {
        this.orderUsers = orderUsers;
    }
}
