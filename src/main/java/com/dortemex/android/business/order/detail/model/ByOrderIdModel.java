package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.List;

public class ByOrderIdModel implements Serializable {
    private String stockType;
    private String shopStock;
    private boolean checked;
    private List<StarProductItems> starProductItems;
    private SupplierNameResponse supplierNameResponse;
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

    public List<StarProductItems> getStarProductItems() {
        return starProductItems;
    }

    public void setStarProductItems(List<StarProductItems> starProductItems) {
        this.starProductItems = starProductItems;
    }

    public SupplierNameResponse getSupplierNameResponse() {
        return supplierNameResponse;
    }

    public void setSupplierNameResponse(SupplierNameResponse supplierNameResponse) {
        this.supplierNameResponse = supplierNameResponse;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public static class StarProductItems implements Serializable {
        private String expectDeliveryTime;
        private String wareHouseId;
        private String wareHouseName;

        public String getExpectDeliveryTime() {
            return expectDeliveryTime;
        }

        public void setExpectDeliveryTime(String expectDeliveryTime) {
            this.expectDeliveryTime = expectDeliveryTime;
        }

        public String getWareHouseId() {
            return wareHouseId;
        }

        public void setWareHouseId(String wareHouseId) {
            this.wareHouseId = wareHouseId;
        }

        public String getWareHouseName() {
            return wareHouseName;
        }

        public void setWareHouseName(String wareHouseName) {
            this.wareHouseName = wareHouseName;
        }
    }
}
