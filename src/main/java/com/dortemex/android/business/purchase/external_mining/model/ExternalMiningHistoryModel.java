/*
 * Carries one external-mining history record as plain String fields, each with a getter and setter
 * that neither checks nor converts the value. Its categoryCode, categoryIds and displayName fields
 * match those in ExternalMiningProductModel. Its adviceMarkupRate and adviceSalesPrice fields
 * match MarkupPercentageModel. Lists of these records reach callers through
 * EMHistoryResponseModel.getResult(). Every field, the price-like ones included, is kept as text.
 * Parsing, units and null or empty handling are left to whatever reads it.
 */
package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;

public class ExternalMiningHistoryModel implements Serializable {

    /**
     * Kept as text, like adviceSalesPrice, cost and freight. No number is parsed here, so a
     * non-numeric, empty or null value passes through unchanged to the reader.
     */
    private String adviceMarkupRate;
    private String adviceSalesPrice;
    private String brand;
    private String categoryCode;
    /**
     * A single String, not a collection, so any list format inside it is neither split nor
     * validated by this class.
     */
    private String categoryIds;
    private String channel;
    /**
     * Cost and freight are separate strings, and nothing here combines them, so any total has to
     * be computed by the reader.
     */
    private String cost;
    private String displayName;
    private String displayTitle;
    private String freight;
    private String nian;
    private String origin;
    private String paiLiang;
    private String salesName;
    private String shopId;
    private String tid;
    private String vehicle;

    public String getAdviceMarkupRate() {
        return adviceMarkupRate;
    }

    public String getAdviceSalesPrice() {
        return adviceSalesPrice;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getChannel() {
        return channel;
    }

    public String getCost() {
        return cost;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getFreight() {
        return freight;
    }

    public String getNian() {
        return nian;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTid() {
        return tid;
    }

    public String getVehicle() {
        return vehicle;
    }

    /**
     * Like every setter in this class, it stores the argument as given, null included.
     */
    public void setAdviceMarkupRate(String adviceMarkupRate) {
        this.adviceMarkupRate = adviceMarkupRate;
    }

    public void setAdviceSalesPrice(String adviceSalesPrice) {
        this.adviceSalesPrice = adviceSalesPrice;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
