/*
 * Describes one SKU line within a package: quantity, currency, part and install types, a unit
 * price and the detailed price entries behind it. The class only holds these values. Nothing here
 * derives price from priceInfoList or checks that the two agree.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfoList implements Serializable {
    private String currency;
    /**
     * Defaults to 0 when not set.
     */
    private int num;
    private String packageType;
    private String partType;
    /**
     * A primitive double, so an unset price reads 0.0, while the boxed Integer priceType reads
     * null when unset.
     */
    private double price;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and any
     * other List must first be copied into one.
     */
    private ArrayList<PriceInfoList> priceInfoList;
    private Integer priceType;
    private String skuId;
    private String skuInstallType;
    private String skuName;

    public String getCurrency() {
        return currency;
    }

    public int getNum() {
        return num;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPartType() {
        return partType;
    }

    public double getPrice() {
        return price;
    }

    public ArrayList<PriceInfoList> getPriceInfoList() {
        return priceInfoList;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuInstallType() {
        return skuInstallType;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceInfoList(ArrayList<PriceInfoList> priceInfoList) {
        this.priceInfoList = priceInfoList;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuInstallType(String skuInstallType) {
        this.skuInstallType = skuInstallType;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
