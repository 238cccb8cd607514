/*
 * Holds one priced product line as a flat set of mutable fields that callers fill through setters
 * and read back through getters, with no validation, defaults or derived values. Instances are
 * Serializable, so they can pass through Java serialization as a whole, and every field left unset
 * simply stays null.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and reading previously serialized instances then fails with
 * InvalidClassException.
 */
public class Item implements Serializable {

    private String ProductId;
    /**
     * Quantity is kept as text, not a number, so any counting or multiplication with Price needs
     * parsing first, and the caller must handle a null or non-numeric value.
     */
    private String Num;
    private String Unit;
    /**
     * Price is a String while originalPrice below is a Number, so comparing the two, for example
     * to show a price drop, needs a conversion on one side.
     */
    private String Price;
    private String Image;
    private String DisplayName;
    private String BaoYangType;
    private String BaoYangTypeName;
    private String currency;
    /**
     * Boxed Integer, so it can be null when never set; unboxing it into an int, as in int t =
     * getPriceType(), then throws NullPointerException.
     */
    private Integer priceType;
    private String partType;
    /**
     * Declared as Number, so the stored value may be an Integer, Double or other subtype; readers
     * pick intValue() or doubleValue(), and intValue() on 12.5 gives 12.
     */
    private Number originalPrice;
    private String PackageType;
    private String PackageTypeName;
    private String activityId;
    private String activityName;
    private String activityType;
    private String InstallType;
    private String providerName;
    private String providerCode;
    private String supplierDirectLabel;
    private String salesStrategyType;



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

    public String getCurrency() {
        return currency;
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

    public String getNum() {
        return Num;
    }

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

    public String getPrice() {
        return Price;
    }

    public Integer getPriceType() {
        return priceType;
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
        // Fields with a capitalized name are assigned without this., which works because the
        // lower-case parameter name differs from the field name.
        BaoYangType = baoYangType;
    }

    public void setBaoYangTypeName(String baoYangTypeName) {
        BaoYangTypeName = baoYangTypeName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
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
