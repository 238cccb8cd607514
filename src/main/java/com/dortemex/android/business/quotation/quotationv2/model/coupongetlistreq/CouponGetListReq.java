/*
 * Groups the inputs of a coupon list request: a business tag, shop id, user id and a list of
 * ProductGetList entries. All four fields start null and are set through plain setters.
 */
package com.dortemex.android.business.quotation.quotationv2.model.coupongetlistreq;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponGetListReq implements Serializable {

    private String bizTag;
    private String shopId;
    private String userId;
    /**
     * Null until setProductList runs; adding to the returned list changes this request, since no
     * copy is made.
     */
    private ArrayList<ProductGetList> productList;

    public String getBizTag() {
        return bizTag;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<ProductGetList> getProductList() {
        return productList;
    }

    public void setBizTag(String bizTag) {
        this.bizTag = bizTag;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductList(ArrayList<ProductGetList> productList) {
        this.productList = productList;
    }
}
