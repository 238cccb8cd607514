/*
 * Row model for a product award: order channel, order id, order number, a pid, product name and
 * award amount, all strings, plus a list item type exposed through MultiItemEntity so a multi-type
 * list can tell rows apart.
 */
package com.dortemex.android.business.employee.performance.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductAwardItem implements MultiItemEntity {

    /**
     * Package access and no setter, so outside this package the type is fixed by whichever
     * constructor ran.
     */
    int listItemType;

    private String orderChannel;
    private String orderID;
    private String orderNo;
    private String pid;
    private String productAwardAmt;
    private String productName;

    /**
     * Leaves listItemType at 0 and every string null; the strings are filled through the setters.
     */
    public ProductAwardItem(){

    }

    @Override
    public int getListItemType() {
        return listItemType;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPid() {
        return pid;
    }

    public String getProductAwardAmt() {
        return productAwardAmt;
    }

    public String getProductName() {
        return productName;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProductAwardAmt(String productAwardAmt) {
        this.productAwardAmt = productAwardAmt;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Sets only name, amount and type; order channel, id, number and pid stay null until their
     * setters are called, so rows built this way carry no order link.
     */
    public ProductAwardItem(int listItemType, String productName, String productAwardAmt) {
        this.productAwardAmt = productAwardAmt;
        this.productName = productName;
        this.listItemType = listItemType;
    }
}
