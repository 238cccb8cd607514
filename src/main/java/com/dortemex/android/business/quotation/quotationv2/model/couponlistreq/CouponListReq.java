package com.dortemex.android.business.quotation.quotationv2.model.couponlistreq;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of the offer sheet coupon query: the customer and the priced lines of the sheet.
 */
public class CouponListReq implements Serializable {

    private String userId;
    private ArrayList<ProductList> productList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<ProductList> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductList> productList) {
        this.productList = productList;
    }
}
