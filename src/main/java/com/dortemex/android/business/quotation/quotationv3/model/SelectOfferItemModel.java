/*
 * An offer sheet item whose setSkuName also copies the name into the inherited name field through
 * setName.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

public class SelectOfferItemModel extends HandleProductModel {
    private String skuName;

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
        setName(skuName);
    }
}
