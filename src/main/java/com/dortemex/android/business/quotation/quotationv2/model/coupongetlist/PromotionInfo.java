/*
 * Holds the display and amount fields of one promotion or coupon: the overlap tag, the amounts,
 * the threshold, the discount, several display labels and a ceiling. Every field is a String,
 * including the amounts and the discount, so any arithmetic needs parsing first. It has plain
 * getters and setters and no logic.
 */
package com.dortemex.android.business.quotation.quotationv2.model.coupongetlist;

import java.io.Serializable;

public class PromotionInfo implements Serializable {

    private String overlap;
    /*
        叠加标签* */
    private String reduceAmount;
    /*
    优惠金额，折扣券代表折扣数，抵用券和立减金代表违背金额* */
    private String promotionAmount;
    /*
    优惠金额描述，例如：9折、抵扣20元等* */
    private String thresholdAmount;
    /*
    使用门槛，例如：满20元可用、无金额门槛可用等* */
    private String discount;
    /*
    折扣券上的折扣百分比，例如：8折则传80* */
    private String amountAreaHeadDisplay;
    /*
    前端展示用，优惠券的头标签* */
    private String couponTypeNameAreaDisplay;


    private String thresholdAmountAreaDisplay;

    /*
    前端展示用，优惠券的附加标签* */
    private String promotionCeiling;

    /**
     * Each getter returns the stored string as is, and a field that was never set stays null.
     */
    public String getAmountAreaHeadDisplay() {
        return amountAreaHeadDisplay;
    }

    public String getCouponTypeNameAreaDisplay() {
        return couponTypeNameAreaDisplay;
    }

    /**
     * The discount is text, so a caller must parse it to compute with it. Integer.parseInt turns
     * "80" into 80, but throws NumberFormatException on null or on text such as "80%".
     */
    public String getDiscount() {
        return discount;
    }

    public String getOverlap() {
        return overlap;
    }

    /**
     * promotionAmount and reduceAmount are separate strings, and this class never keeps them
     * consistent with each other.
     */
    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getPromotionCeiling() {
        return promotionCeiling;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public String getThresholdAmountAreaDisplay() {
        return thresholdAmountAreaDisplay;
    }

    public void setAmountAreaHeadDisplay(String amountAreaHeadDisplay) {
        this.amountAreaHeadDisplay = amountAreaHeadDisplay;
    }

    public void setCouponTypeNameAreaDisplay(String couponTypeNameAreaDisplay) {
        this.couponTypeNameAreaDisplay = couponTypeNameAreaDisplay;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setThresholdAmount(String thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public void setThresholdAmountAreaDisplay(String thresholdAmountAreaDisplay) {
        this.thresholdAmountAreaDisplay = thresholdAmountAreaDisplay;
    }
}
