package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class ShopOrderItemModel implements Serializable {
    private String productImage;
    private String name;

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
