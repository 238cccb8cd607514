/*
 * A Serializable bean holding a product code, a supplier id and name, and two display texts. Each
 * field has a plain getter and setter, with no checks.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class SupplierNameResponse implements Serializable {

    private String productCode;
    /**
     * showText and showTextBottom are separate strings; neither is built from the supplier fields
     * here.
     */
    private String showText;
    private String showTextBottom;
    private String supplierId;
    private String supplierName;

    public String getProductCode() {
        return productCode;
    }

    public String getShowText() {
        return showText;
    }

    public String getShowTextBottom() {
        return showTextBottom;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setShowTextBottom(String showTextBottom) {
        this.showTextBottom = showTextBottom;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }
}
