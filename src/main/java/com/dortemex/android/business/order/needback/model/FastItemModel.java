/*
 * Groups a list of orders under a fast name and code, together with a fast cost.
 */
package com.dortemex.android.business.order.needback.model;

import java.util.ArrayList;

public class FastItemModel {
    String fastName;
    String fastCode;
    ArrayList<TireOrderNeedBackListModel> orderList;
    double fastCost;

    public String getFastCode() {
        return fastCode;
    }

    public double getFastCost() {
        return fastCost;
    }

    public String getFastName() {
        return fastName;
    }

    /**
     * Creates and stores an empty list when the field is null, so callers always get a list they
     * can add to, even after setOrderList(null).
     */
    public ArrayList<TireOrderNeedBackListModel> getOrderList() {
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        return orderList;
    }

    public void setFastCode(String fastCode) {
        this.fastCode = fastCode;
    }

    public void setFastCost(double fastCost) {
        this.fastCost = fastCost;
    }

    public void setFastName(String fastName) {
        this.fastName = fastName;
    }

    public void setOrderList(ArrayList<TireOrderNeedBackListModel> orderList) {
        this.orderList = orderList;
    }

    /**
     * Starts with a cost of 0 and an empty order list.
     */
    public FastItemModel(String fastName, String fastCode) {
        this.fastName = fastName;
        this.fastCode = fastCode;
        this.fastCost = 0;
        this.orderList = new ArrayList<>();
    }
}
