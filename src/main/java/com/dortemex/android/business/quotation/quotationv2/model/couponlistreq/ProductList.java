package com.dortemex.android.business.quotation.quotationv2.model.couponlistreq;

import java.io.Serializable;

/**
 * One line of a coupon query: the pid, its count and its unit price in fen, all as strings.
 */
public class ProductList implements Serializable {

    private String pid;
    private String number;
    private String unitPrice;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
