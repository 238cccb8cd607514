/*
 * Serializable record for one coupon entry, as held in CouponRes's proofList. It carries ids and
 * version, a begin and end time, amounts, limits and display texts, plus an availability flag and
 * a reason for unavailability. Every amount and time is kept as a raw String that nothing here
 * parses, so callers must convert values and handle null themselves. The accessors only read or
 * write fields; none of them validate, compute or cross-check values.
 */
package com.dortemex.android.business.quotation.quotationv2.model.couponlist;

import java.io.Serializable;
import java.util.ArrayList;

public class ProofList implements Serializable {
    //描述
    private String description;
    //批次id
    private String batchId;
    //批次名称
    private String batchName;
    //券类型
    private String couponType;
    //开始时间
    private String beginTime;
    //可用商品列表
    private ArrayList<String> availableProductList;
    //渠道
    private String channel;
    //满减价格条件
    private String thresholdAmount;
    //金额区域描述
    private String amountAreaHeadDisplay;
    //券id
    private String proofId;
    //优惠金额上限
    private String promotionCeiling;
    //优惠券减免的价格
    private String promotionAmount;
    //满减券的减免价格
    private String reductionAmount;
    /**
     * Raw string with no comment in the source; nothing in this class reads or interprets it.
     */
    private String overlap;
    //券版本号
    private String version;
    //优惠券不可用时的不可用原因
    private String unavailableMessage;
    /**
     * Raw display string; this class does not derive it from couponType or any other field.
     */
    private String couponTypeNameAreaDisplay;
    //满减价格的描述
    private String thresholdAmountAreaDisplay;
    //优惠券是否可用
    private boolean available;
    /**
     * Pairs with beginTime; both are unparsed strings, so their format and order are whatever the
     * data supplies, and nothing checks that the end follows the begin.
     */
    private String endTime;
    /**
     * Raw string; no link to promotionAmount, reductionAmount or promotionCeiling is computed
     * here.
     */
    private String discount;

    public String getAmountAreaHeadDisplay() {
        return amountAreaHeadDisplay;
    }

    /**
     * A primitive boolean, so it reads false when no value was ever set, and an entry then counts
     * as unavailable.
     */
    public boolean getAvailable() {
        return available;
    }

    /**
     * Returns the stored list by reference, possibly null; edits made through it change this
     * entry.
     */
    public ArrayList<String> getAvailableProductList() {
        return availableProductList;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getChannel() {
        return channel;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeNameAreaDisplay() {
        return couponTypeNameAreaDisplay;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOverlap() {
        return overlap;
    }

    /**
     * Returned exactly as stored, with no currency symbol or number formatting applied.
     */
    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getPromotionCeiling() {
        return promotionCeiling;
    }

    public String getProofId() {
        return proofId;
    }

    public String getReductionAmount() {
        return reductionAmount;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public String getThresholdAmountAreaDisplay() {
        return thresholdAmountAreaDisplay;
    }

    public String getUnavailableMessage() {
        return unavailableMessage;
    }

    public String getVersion() {
        return version;
    }

    public void setAmountAreaHeadDisplay(String amountAreaHeadDisplay) {
        this.amountAreaHeadDisplay = amountAreaHeadDisplay;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Stores the given list by reference without copying it.
     */
    public void setAvailableProductList(ArrayList<String> availableProductList) {
        this.availableProductList = availableProductList;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeNameAreaDisplay(String couponTypeNameAreaDisplay) {
        this.couponTypeNameAreaDisplay = couponTypeNameAreaDisplay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOverlap(String overlap) {
        this.overlap = overlap;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionCeiling(String promotionCeiling) {
        this.promotionCeiling = promotionCeiling;
    }

    public void setProofId(String proofId) {
        this.proofId = proofId;
    }

    public void setReductionAmount(String reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    public void setThresholdAmount(String thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public void setThresholdAmountAreaDisplay(String thresholdAmountAreaDisplay) {
        this.thresholdAmountAreaDisplay = thresholdAmountAreaDisplay;
    }

    public void setUnavailableMessage(String unavailableMessage) {
        this.unavailableMessage = unavailableMessage;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
