/*
 * Holds one coupon's fields as plain values, with a getter and setter for each and no logic
 * linking them. Implementing Serializable lets instances pass through Java serialization, for
 * example as Bundle or Intent extras, with every field included.
 */
package com.dortemex.android.business.adaptation.modal;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or retyping a field changes it and makes older serialized copies unreadable.
 */
public class CouponModal implements Serializable {

    /**
     * 实际优惠金额
     */
    private int actualPromotionAmount;
    /**
     * 优惠券批次id
     */
    private String batchId;
    /**
     * 优惠券开始时间
     */
    private String beginTime;
    /**
     * 优惠券状态
     */
    private String canUse;
    /**
     * 优惠券使用渠道
     */
    private int channel;
    /**
     * 优惠券类型
     */
    private int couponType;
    /**
     * 抵扣金额
     */
    private int deduction;
    /**
     * 优惠券说明
     */
    private String description;
    /**
     * 折扣
     */
    private int discount;
    /**
     * 优惠券结束时间
     */
    private String endTime;
    /**
     * 优惠券名
     */
    private String name;
    /**
     * 是否支持叠加
     */
    private int overlap;
    /**
     * 优惠金额
     */
    private int promotionAmount;
    /**
     * 优惠封顶
     */
    private int promotionCeiling;
    /**
     * 优惠券编号
     */
    private String proofId;
    /**
     * 优惠下限
     */
    private int reduceAmount;
    /**
     * 门槛金额
     */
    private int thresholdAmount;
    /**
     * 优惠券阶梯
     */
    private String thresholdType;
    /**
     * 版本号
     */
    private int version;

    /**
     * Getters return the stored values unchanged; amounts and counts are plain ints, and this
     * class fixes no unit or range for them.
     */
    public int getActualPromotionAmount() {
        return actualPromotionAmount;
    }

    public String getBatchId() {
        return batchId;
    }

    /**
     * Begin and end times are kept as strings and never parsed here, so any date comparison is
     * left to callers.
     */
    public String getBeginTime() {
        return beginTime;
    }

    /**
     * canUse is a string, not a boolean, so callers compare its text rather than test it as a
     * flag.
     */
    public String getCanUse() {
        return canUse;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * couponType, channel, overlap and the other int codes have no constants defined here, so
     * their meanings come from the data source.
     */
    public int getCouponType() {
        return couponType;
    }

    public int getDeduction() {
        return deduction;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public int getOverlap() {
        return overlap;
    }

    public int getPromotionAmount() {
        return promotionAmount;
    }

    public int getPromotionCeiling() {
        return promotionCeiling;
    }

    public String getProofId() {
        return proofId;
    }

    public int getReduceAmount() {
        return reduceAmount;
    }

    public int getThresholdAmount() {
        return thresholdAmount;
    }

    public String getThresholdType() {
        return thresholdType;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Setters store values without validation: negative amounts, null strings or a threshold above
     * the ceiling are all accepted as given.
     */
    public void setActualPromotionAmount(int actualPromotionAmount) {
        this.actualPromotionAmount = actualPromotionAmount;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCanUse(String canUse) {
        this.canUse = canUse;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setDeduction(int deduction) {
        this.deduction = deduction;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverlap(int overlap) {
        this.overlap = overlap;
    }

    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionCeiling(int promotionCeiling) {
        this.promotionCeiling = promotionCeiling;
    }

    public void setProofId(String proofId) {
        this.proofId = proofId;
    }

    public void setReduceAmount(int reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setThresholdAmount(int thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public void setThresholdType(String thresholdType) {
        this.thresholdType = thresholdType;
    }

    /**
     * version is an ordinary data field and plays no part in the serialVersionUID.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
