/*
 * Bundles the product list, the service list, the coupon list and a user id into one Serializable
 * object, with getters and setters and no other logic.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;
import java.util.List;

public class QuotationDetailIntentData implements Serializable {

    private List<QuotationProductModel> productList;
    private List<QuotationProductModel> serviceList;

    private List<QuotationDetailCouponItem> coupons;
    private String userId;

    /**
     * Arguments come in the order products, services, userId, coupons, which differs from the
     * field order. Both lists share an element type, so swapping productList and serviceList still
     * compiles without error. The references are stored as passed, not copied.
     */
    public QuotationDetailIntentData(List<QuotationProductModel> productList, List<QuotationProductModel> serviceList, String userId, List<QuotationDetailCouponItem> coupons) {
        this.productList = productList;
        this.serviceList = serviceList;
        this.coupons = coupons;
        this.userId = userId;
    }

    public List<QuotationDetailCouponItem> getCoupons() {
        return coupons;
    }

    public List<QuotationProductModel> getProductList() {
        return productList;
    }

    public List<QuotationProductModel> getServiceList() {
        return serviceList;
    }

    public String getUserId() {
        return userId;
    }

    public void setCoupons(List<QuotationDetailCouponItem> coupons) {
        this.coupons = coupons;
    }

    public void setProductList(List<QuotationProductModel> productList) {
        this.productList = productList;
    }

    public void setServiceList(List<QuotationProductModel> serviceList) {
        this.serviceList = serviceList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
