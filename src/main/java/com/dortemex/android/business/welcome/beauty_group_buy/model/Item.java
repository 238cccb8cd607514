/*
 * Describes one product line inside an install-service package: its title, image, quantity, unit,
 * prices, product id, part, provider, supplier label, sales strategy and activity. It is a plain
 * Serializable holder with one getter and one setter per field and no checks. No field has a
 * default, so each getter returns null until its setter is called. Serializing an Item also needs
 * the value stored in originalPrice to be serializable.
 */
package com.dortemex.android.business.welcome.beauty_group_buy.model;

import java.io.Serializable;

public class Item implements Serializable {
    /**
     * Fields whose names start with a capital letter are kept as they stand. Their setters assign
     * them without "this." because a lowercase parameter such as baoYangType does not shadow
     * BaoYangType. Under default Java serialization, renaming any field stops data serialized
     * earlier from filling it.
     */
    private String BaoYangType;
    private String BaoYangTypeName;
    /*
     商品标题
     */
    private String DisplayName;
    /*
     商品主图
     */
    private String Image;
    private String InstallType;//安装类型
    /*
     数量 单品时 有数量
     */
    private String Num;
    /*
     市场价、原价
     */
    private Number originalPrice;
    /*
     成品类型
     */
    private String PackageType;
    /*
     成品类型名
     */
    private String PackageTypeName;
    /*
     部位
     */
    private String partType;
    /*
     价格
     */
    private String Price;
    /*
     商品编号
     */
    private String ProductId;
    private String providerCode;
    private String providerName;
    private String Unit;//单位 件
    /**
     * These labels are stored as separate strings, and nothing here keeps them consistent: setting
     * one leaves the others as they were.
     */
    private String supplierDirectLabel;//供应商直供标
    private String salesStrategyType;//销售策略类型
    private String activityId;//活动ID
    private String activityName;//活动名称
    private String activityType;//活动类型

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getBaoYangType() {
        return BaoYangType;
    }

    public String getBaoYangTypeName() {
        return BaoYangTypeName;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getImage() {
        return Image;
    }

    public String getInstallType() {
        return InstallType;
    }

    /**
     * The quantity is kept as text. The field note says it is only present for single products, so
     * callers should expect null for other items.
     */
    public String getNum() {
        return Num;
    }

    /**
     * Unlike Price, which is a String, the original price is a Number. Callers choose the
     * conversion themselves, for example doubleValue(), and must handle null.
     */
    public Number getOriginalPrice() {
        return originalPrice;
    }

    public String getPackageType() {
        return PackageType;
    }

    public String getPackageTypeName() {
        return PackageTypeName;
    }

    public String getPartType() {
        return partType;
    }

    /**
     * The price is text, so comparing it with getOriginalPrice needs parsing first. For example,
     * "99.00" becomes a number only through something like new BigDecimal("99.00").
     */
    public String getPrice() {
        return Price;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSalesStrategyType() {
        return salesStrategyType;
    }

    public String getSupplierDirectLabel() {
        return supplierDirectLabel;
    }

    public String getUnit() {
        return Unit;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBaoYangType(String baoYangType) {
        BaoYangType = baoYangType;
    }

    public void setBaoYangTypeName(String baoYangTypeName) {
        BaoYangTypeName = baoYangTypeName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setInstallType(String installType) {
        InstallType = installType;
    }

    public void setNum(String num) {
        Num = num;
    }

    public void setOriginalPrice(Number originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public void setPackageTypeName(String packageTypeName) {
        PackageTypeName = packageTypeName;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setSalesStrategyType(String salesStrategyType) {
        this.salesStrategyType = salesStrategyType;
    }

    public void setSupplierDirectLabel(String supplierDirectLabel) {
        this.supplierDirectLabel = supplierDirectLabel;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
