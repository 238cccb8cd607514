/*
 * A single SKU entry pairing a numeric id with its skuName; the int id reads 0 if it is never set.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;

public class QuotationProductInfoItemModel implements Serializable {
    private int id;
    private String skuName;

    public int getId() {
        return id;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
