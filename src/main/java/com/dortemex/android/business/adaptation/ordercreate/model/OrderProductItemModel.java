/*
 * Describes one product proposed for replacement in an order: ids, display name and image, price
 * fields, several stock figures, count and unit, maintenance, package, part and marketing
 * categories, sale and gift flags, and an optional activity. It is a Serializable bean whose
 * accessors store and return values as given, with no validation. Field types vary: Price is a
 * double, originalPrice a Number, and the other money and stock values are strings, so callers
 * must convert each one differently. No serialVersionUID is declared, so changing the fields can
 * stop instances serialized by another build from being read.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

/**
 * 预计更换明细
 */

public class OrderProductItemModel implements Serializable {
    //图片URL
    private String Image;
    //显示名称
    private String DisplayName;
    //产品Id
    private String ProductID;
    //价格
    private double Price;
    //附加价格
    private String AdditionalPrice;
    //库存
    private String CapitalStock;
    //库存
    private String ShopStock;
    //保养
    private String BaoYangType;
    //保养code
    private String BaoYangTypeCode;
    //附加产品id
    private String FUPID;
    //市场价
    private String MarketingPrice;
    //明星商品
    private boolean StarProduct;
    //单位
    private String Unit;
    //数量
    private String Count;
    /**
     * These three strings, like CapitalStock and ShopStock, are stored and returned as text.
     * Nothing here parses or combines them.
     */
    private String ShopTuhuStock;
    private String ShopWcStock;
    private String warehouseStock;
    //套餐类型
    private String packageType;
    /**
     * This display name goes with packageType. The two are set separately, so this class does not
     * keep them consistent.
     */
    private String packageTypeName;
    //零件分类
    private String partType;
    //营销类型
    private String salesStrategyType;

    /**
     * baoYangTypeName is separate from BaoYangType and BaoYangTypeCode. All three are set
     * independently.
     */
    private String baoYangTypeName;
    private String currency;
    //默认可售
    private boolean isOnSale = true;
    /**
     * 赠品标识
     */
    private boolean isGift;
    /**
     * The activity id, name and type are independent strings, and any of them may be null.
     */
    private String activityId;
    private String activityName;
    private String activityType;
    private String serviceTips;
    /**
     * Declared as Number, so it may hold any Number subclass, such as Integer or Double, or null
     * when never set. Callers should read it through a Number method such as doubleValue().
     */
    private Number originalPrice;
    private String supplierDirectLabel;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getAdditionalPrice() {
        return AdditionalPrice;
    }

    public String getBaoYangType() {
        return BaoYangType;
    }

    public String getBaoYangTypeCode() {
        return BaoYangTypeCode;
    }

    public String getBaoYangTypeName() {
        return baoYangTypeName;
    }

    public String getCapitalStock() {
        return CapitalStock;
    }

    /**
     * The count is a string, so any numeric use needs parsing and a plan for null or non-numeric
     * text.
     */
    public String getCount() {
        return Count;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getFUPID() {
        return FUPID;
    }

    public String getImage() {
        return Image;
    }

    public String getMarketingPrice() {
        return MarketingPrice;
    }

    public Number getOriginalPrice() {
        return originalPrice;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPackageTypeName() {
        return packageTypeName;
    }

    public String getPartType() {
        return partType;
    }

    /**
     * Price is a primitive double, so it reads 0.0 when never set. As a binary floating-point
     * value it cannot hold every decimal amount exactly; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double getPrice() {
        return Price;
    }

    public String getProductID() {
        return ProductID;
    }

    public String getSalesStrategyType() {
        return salesStrategyType;
    }

    public String getServiceTips() {
        return serviceTips;
    }

    public String getShopStock() {
        return ShopStock;
    }

    public String getShopTuhuStock() {
        return ShopTuhuStock;
    }

    public String getShopWcStock() {
        return ShopWcStock;
    }

    public String getSupplierDirectLabel() {
        return supplierDirectLabel;
    }

    public String getUnit() {
        return Unit;
    }

    public String getWarehouseStock() {
        return warehouseStock;
    }

    /**
     * Defaults to false. It is set through setIsGift, whose name differs from this getter.
     */
    public boolean isGift() {
        return isGift;
    }

    /**
     * Returns true unless setIsOnSale(false) has been called, because the field starts as true. It
     * is the only field in this class with a non-default initial value.
     */
    public boolean isOnSale() {
        return isOnSale;
    }

    public boolean isStarProduct() {
        return StarProduct;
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

    public void setAdditionalPrice(String additionalPrice) {
        AdditionalPrice = additionalPrice;
    }

    public void setBaoYangType(String baoYangType) {
        BaoYangType = baoYangType;
    }

    public void setBaoYangTypeCode(String baoYangTypeCode) {
        BaoYangTypeCode = baoYangTypeCode;
    }

    public void setBaoYangTypeName(String baoYangTypeName) {
        this.baoYangTypeName = baoYangTypeName;
    }

    public void setCapitalStock(String capitalStock) {
        CapitalStock = capitalStock;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setFUPID(String FUPID) {
        this.FUPID = FUPID;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIsGift(boolean gift) {
        isGift = gift;
    }

    public void setIsOnSale(boolean isOnSale) {
        this.isOnSale = isOnSale;
    }

    public void setMarketingPrice(String marketingPrice) {
        MarketingPrice = marketingPrice;
    }

    public void setOriginalPrice(Number originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPackageTypeName(String packageTypeName) {
        this.packageTypeName = packageTypeName;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public void setSalesStrategyType(String salesStrategyType) {
        this.salesStrategyType = salesStrategyType;
    }

    public void setServiceTips(String serviceTips) {
        this.serviceTips = serviceTips;
    }

    public void setShopStock(String shopStock) {
        ShopStock = shopStock;
    }

    public void setShopTuhuStock(String shopTuhuStock) {
        ShopTuhuStock = shopTuhuStock;
    }

    public void setShopWcStock(String shopWcStock) {
        ShopWcStock = shopWcStock;
    }

    public void setStarProduct(boolean starProduct) {
        StarProduct = starProduct;
    }

    public void setSupplierDirectLabel(String supplierDirectLabel) {
        this.supplierDirectLabel = supplierDirectLabel;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setWarehouseStock(String warehouseStock) {
        this.warehouseStock = warehouseStock;
    }
}
