/*
 * Describes one item of an order being created: its product ids, name and image, quantity and
 * unit, prices, gift flag, package, part and marketing categories, and an optional activity. Each
 * field is reached only through a plain getter and setter with no checks or conversion, so
 * whatever a setter stores, including null, is what the getter returns. The class is Serializable
 * but declares no serialVersionUID, so its stream identity is computed from the class shape.
 * Adding, removing or retyping a field can therefore stop instances written by another build from
 * being read.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

/**
 * 商品
 */

public class CreateOrderGoodsModel implements Serializable {
    //家族PID
    private String FUPID;
    //ID
    private String PID;
    //商品名称
    private String Name;
    //图片URL
    private String ImageURL;
    //数量
    private String Num;
    //型号
    private String Size;
    //数量单位
    private String Unit;
    //单价
    private String Price;
    //是否赠品
    private boolean IsGift;
    //零售价
    private String MarkedPrice;
    //备 注
    private String Remark;
    //类 别
    private String Category;
    //原价
    private long originalPrice;
    //套餐类型
    private String PackageType;

    /**
     * Holds the maintenance type code. Its display name is kept separately in BaoYangTypeName, and
     * nothing here keeps the two in step.
     */
    private String BaoYangType;
    //套餐类型名称
    private String PackageTypeName;
    //保养类型名称
    private String BaoYangTypeName;
    //零件分类
    private String partType;
    //营销类型
    private String salesStrategyType;

    /**
     * currency and installType are free strings. No format or allowed values are checked here.
     */
    private String currency;

    private String installType;
    //活动标识
    private String activityId;
    /**
     * The activity name and type are set independently of activityId, so a caller may find an id
     * without them, or the reverse.
     */
    private String activityName;
    private String activityType;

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

    public String getCategory() {
        return Category;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFUPID() {
        return FUPID;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getInstallType() {
        return installType;
    }

    /**
     * Returns the gift flag. It is false for a new instance because the field is a boolean that is
     * never initialized.
     */
    public boolean getIsGift() {
        return IsGift;
    }

    public String getMarkedPrice() {
        return MarkedPrice;
    }

    public String getName() {
        return Name;
    }

    /**
     * The quantity comes back as a string, not a number, so callers must parse it and handle null
     * or non-numeric text themselves.
     */
    public String getNum() {
        return Num;
    }

    /**
     * Unlike the string prices, the original price is a primitive long, so it reads 0 when never
     * set rather than null.
     */
    public long getOriginalPrice() {
        return originalPrice;
    }

    public String getPID() {
        return PID;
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
     * The unit price, like MarkedPrice, is kept as text. No rounding or currency handling happens
     * in this class.
     */
    public String getPrice() {
        return Price;
    }

    public String getRemark() {
        return Remark;
    }

    public String getSalesStrategyType() {
        return salesStrategyType;
    }

    public String getSize() {
        return Size;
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

    public void setCategory(String category) {
        Category = category;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFUPID(String FUPID) {
        this.FUPID = FUPID;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setIsGift(boolean isGift) {
        IsGift = isGift;
    }

    public void setMarkedPrice(String markedPrice) {
        MarkedPrice = markedPrice;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNum(String num) {
        Num = num;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPID(String PID) {
        this.PID = PID;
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

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSalesStrategyType(String salesStrategyType) {
        this.salesStrategyType = salesStrategyType;
    }

    public void setSize(String size) {
        Size = size;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
