/*
 * Describes one product shown in a maintenance listing: image, names, install type, quantity, sale
 * flag, prices and the tag info attached to it. It holds two price breakdowns side by side,
 * PriceDetail entries and PriceInfoList entries, and does not reconcile them. Some accessors
 * differ in type from their fields, which matters for null handling.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.TagInfo;

import java.io.Serializable;
import java.util.List;

public class ProductList implements Serializable {
    private String currency;
    private String image;
    private String installType;
    private String installTypeName;
    private int num;
    private boolean onSale;
    /**
     * Declared as Number, so it may hold an Integer, a Double or another subtype. It is null until
     * set, so callers must check before calling doubleValue or intValue.
     */
    private Number originalPrice;
    private String partName;
    private String partType;
    /**
     * Stored as a primitive double, so it is never null and starts at 0.0.
     */
    private double price;
    private String priceDescription;
    private List<PriceDetail> priceDetail;
    private List<PriceInfoList> priceInfoList;
    private String reductionRemark;
    private String skuId;
    private String skuName;
    private TagInfo tagInfo;

    public String getCurrency() {
        return currency;
    }

    public String getImage() {
        return image;
    }

    public String getInstallType() {
        return installType;
    }

    public String getInstallTypeName() {
        return installTypeName;
    }

    public int getNum() {
        return num;
    }

    /**
     * getOnSale and isOnSale both return this same field.
     */
    public boolean getOnSale() {
        return onSale;
    }

    public Number getOriginalPrice() {
        return originalPrice;
    }

    public String getPartName() {
        return partName;
    }

    public String getPartType() {
        return partType;
    }

    /**
     * Boxes the primitive field, so the returned Double is never null and an unset price gives
     * 0.0.
     */
    public Double getPrice() {
        return price;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public List<PriceDetail> getPriceDetail() {
        return priceDetail;
    }

    public List<PriceInfoList> getPriceInfoList() {
        return priceInfoList;
    }

    public String getReductionRemark() {
        return reductionRemark;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setInstallTypeName(String installTypeName) {
        this.installTypeName = installTypeName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public void setOriginalPrice(Number originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public void setPriceDetail(List<PriceDetail> priceDetail) {
        this.priceDetail = priceDetail;
    }

    public void setPriceInfoList(List<PriceInfoList> priceInfoList) {
        this.priceInfoList = priceInfoList;
    }

    public void setReductionRemark(String reductionRemark) {
        this.reductionRemark = reductionRemark;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    /**
     * Overloads setPrice(double). A Double argument selects this method and is unboxed, so null
     * throws NullPointerException. A double literal such as 5.0 resolves to setPrice(double)
     * instead.
     */
    public void setPrice(Double price) {
        this.price = price;
    }
}
