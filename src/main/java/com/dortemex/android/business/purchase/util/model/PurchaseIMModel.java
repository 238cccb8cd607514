/*
 * A serializable holder for the card data returned by the IM jump-data request, with a getter and
 * setter for each field and no logic.
 */
package com.dortemex.android.business.purchase.util.model;

import java.io.Serializable;

public class PurchaseIMModel implements Serializable {

    /**
     * PurchaseImHelper passes this value as the card's correlation id.
     */
    private String orderNo;
    private String itemDesc;
    /**
     * Passed to sendCard as its serviceType argument.
     */
    private String serviceType;
    private String secondaryInfo;
    private String title;
    /**
     * In PurchaseImHelper, detailUrl becomes the card's action link and imgUrl becomes its photo
     * URL.
     */
    private String detailUrl;
    private String imgUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSecondaryInfo() {
        return secondaryInfo;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTitle() {
        return title;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSecondaryInfo(String secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
