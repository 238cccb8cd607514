/*
 * Holds one product line of an order as a plain mutable bean: product id, quantity, price, display
 * text, package and provider details and activity details, each with a getter and setter and no
 * other logic. Values are stored exactly as given, so null stays null and nothing is checked or
 * converted. It implements Serializable so standard Java serialization can write it, and every
 * field is a String or a Number, both of which are serializable.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import java.io.Serializable;

public class Item implements Serializable {
    private String ProductId;
    /**
     * Quantity is kept as text, not as a number. Any sum or comparison has to parse it first, and
     * a null or non-numeric value such as "2x" fails at that parse, not here.
     */
    private String Num;
    private String InstallType;
    /**
     * Price is also text, while originalPrice below is a Number. This class does not keep the two
     * consistent, so changing one leaves the other as it was.
     */
    private String Price;
    private String Image;
    private String DisplayName;
    private String Unit;
    private String BaoYangType;
    private String BaoYangTypeName;
    private String PackageType;
    private String PackageTypeName;
    private String salesStrategyType;
    private String providerName;
    private String providerCode;
    private String supplierDirectLabel;
    /**
     * Declared as Number, so it may hold an Integer, Double or other subclass. Read it through
     * doubleValue() or a similar method rather than casting to one subclass, which can throw
     * ClassCastException.
     */
    private Number originalPrice;

    private String partType;

    /**
     * The three activity fields are independent of each other: setting one never clears or updates
     * the other two.
     */
    private String activityId;
    private String activityName;
    private String activityType;


    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        // The uppercase fields are assigned without "this." and this only works because the
        // parameter name differs in case from the field. If the parameter is renamed to match the
        // field exactly, the line assigns the parameter to itself and the field stays unchanged.
        ProductId = productId;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getInstallType() {
        return InstallType;
    }

    public void setInstallType(String installType) {
        InstallType = installType;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getBaoYangType() {
        return BaoYangType;
    }

    public void setBaoYangType(String baoYangType) {
        BaoYangType = baoYangType;
    }

    public String getBaoYangTypeName() {
        return BaoYangTypeName;
    }

    public void setBaoYangTypeName(String baoYangTypeName) {
        BaoYangTypeName = baoYangTypeName;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public String getPackageTypeName() {
        return PackageTypeName;
    }

    public void setPackageTypeName(String packageTypeName) {
        PackageTypeName = packageTypeName;
    }

    public String getSalesStrategyType() {
        return salesStrategyType;
    }

    public void setSalesStrategyType(String salesStrategyType) {
        this.salesStrategyType = salesStrategyType;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getSupplierDirectLabel() {
        return supplierDirectLabel;
    }

    public void setSupplierDirectLabel(String supplierDirectLabel) {
        this.supplierDirectLabel = supplierDirectLabel;
    }

    public Number getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Number originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

}
