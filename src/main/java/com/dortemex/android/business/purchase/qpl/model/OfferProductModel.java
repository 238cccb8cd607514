package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 供应商报价中的商品项
 */
public class OfferProductModel implements Serializable {

    private int id;
    private String pid;
    private String itemName;
    private String itemOe;
    private int itemNum;
    private double itemSellPrice;
    private String suggestPrice;
    private int itemQuality;
    private String itemQualityName;
    private String goodInfo;
    private String currency;
    private String categoryNode;
    private String categoryName;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemOe() {
        return itemOe;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public double getItemSellPrice() {
        return itemSellPrice;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public int getItemQuality() {
        return itemQuality;
    }

    public String getItemQualityName() {
        return itemQualityName;
    }

    public String getGoodInfo() {
        return goodInfo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCategoryNode() {
        return categoryNode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemOe(String itemOe) {
        this.itemOe = itemOe;
    }

    public void setItemSellPrice(double itemSellPrice) {
        this.itemSellPrice = itemSellPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public void setItemQuality(int itemQuality) {
        this.itemQuality = itemQuality;
    }

    public void setItemQualityName(String itemQualityName) {
        this.itemQualityName = itemQualityName;
    }

    public void setGoodInfo(String goodInfo) {
        this.goodInfo = goodInfo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCategoryNode(String categoryNode) {
        this.categoryNode = categoryNode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
