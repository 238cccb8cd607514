/*
 * Serializable holder of an order number, an order type, a section title and an in-stock flag, all
 * stored unchecked.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class TireQPLOrderModel implements Serializable {
    /**
     * Read through isInStock() but written through setIsInStock(). JavaBeans introspection
     * therefore derives different property names for the read and the write, "inStock" and
     * "isInStock".
     */
    private boolean IsInStock;

    private String OrderType;

    private String QplOrderNo;

    private String SectionTitle;

    public String getOrderType() {
        return this.OrderType;
    }

    public String getQplOrderNo() {
        return this.QplOrderNo;
    }

    public String getSectionTitle() {
        return this.SectionTitle;
    }

    public boolean isInStock() {
        return this.IsInStock;
    }

    public void setIsInStock(boolean paramBoolean) {
        this.IsInStock = paramBoolean;
    }

    public void setOrderType(String paramString) {
        this.OrderType = paramString;
    }

    public void setQplOrderNo(String paramString) {
        this.QplOrderNo = paramString;
    }

    public void setSectionTitle(String paramString) {
        this.SectionTitle = paramString;
    }
}
