/*
 * Describes one product line of a coupon list request by product id, count and unit price, all
 * held as Strings with no parsing, so number and unitPrice must be converted before any
 * arithmetic.
 */
package com.dortemex.android.business.quotation.quotationv2.model.coupongetlistreq;

import java.io.Serializable;

public class ProductGetList implements Serializable {

    private String pid;
    private String number;
    private String unitPrice;

    public String getPid() {
        return pid;
    }

    public String getNumber() {
        return number;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
