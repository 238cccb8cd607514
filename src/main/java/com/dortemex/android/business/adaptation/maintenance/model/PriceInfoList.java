/*
 * Carries one price entry for a sub-item: amount, description, type and a list of detail rows.
 * ProductList and ProductInfoList each hold lists of it.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 子项的价格信息
 */
public class PriceInfoList implements Serializable {
    private Double price;
    private String priceDesc;
    private List<PriceInfoDetailList> priceInfoDetailList;
    /**
     * Boxed like price, so null means no type was given.
     */
    private Integer priceType;

    /**
     * Unboxes the nullable price, so it throws NullPointerException when price was never set.
     * getPriceOrNull returns the same value without unboxing.
     */
    public double getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public List<PriceInfoDetailList> getPriceInfoDetailList() {
        return priceInfoDetailList;
    }

    public Double getPriceOrNull() {
        return price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setPriceInfoDetailList(List<PriceInfoDetailList> priceInfoDetailList) {
        this.priceInfoDetailList = priceInfoDetailList;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }
}
