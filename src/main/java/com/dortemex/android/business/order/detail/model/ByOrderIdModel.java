package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class ByOrderIdModel implements Serializable {
    private String stockType;
    private String shopStock;
    private boolean checked;
    private String starProductItems;
    private String supplierNameResponse;
    private String displayText;

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getShopStock() {
        return shopStock;
    }

    public void setShopStock(String shopStock) {
        this.shopStock = shopStock;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getStarProductItems() {
        return starProductItems;
    }

    public void setStarProductItems(String starProductItems) {
        this.starProductItems = starProductItems;
    }

    public String getSupplierNameResponse() {
        return supplierNameResponse;
    }

    public void setSupplierNameResponse(String supplierNameResponse) {
        this.supplierNameResponse = supplierNameResponse;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
