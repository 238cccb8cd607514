/*
 * Holds one requested part of an inquiry as a serializable bean of getters and setters, so it can
 * travel in a Bundle or Intent extra. The inquiry list adapter reads its item name to build the
 * comma-joined parts text.
 */
package com.dortemex.android.business.purchase.inquiry.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InquiryProductModel implements Serializable {

    /**
     * Int fields default to 0 when no value is ever set.
     */
    private int itemAmount;

    private int itemType;

    private String itemName;

    private String itemDescription;

    private String itemCategory;

    private String itemOe;

    private String itemSku;

    /**
     * May be null until the getter first runs, and the getter replaces null with an empty list.
     */
    private List<String> itemUrlList;

    private String expectQuality;

    private String oeName;

    private String expectQualityCode;

    private String stdPartName;

    /**
     * 是否是后续添加的商品
     */
    private boolean isAdd = false;

    public String getExpectQuality() {
        return expectQuality;
    }

    public String getExpectQualityCode() {
        return expectQualityCode;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemOe() {
        return itemOe;
    }

    public String getItemSku() {
        return itemSku;
    }

    public int getItemType() {
        return itemType;
    }

    public List<String> getItemUrlList() {
        // Creates and stores an empty list on first access, so it never returns null. Callers may
        // add to the returned list, and the additions stay on this object.
        if (itemUrlList == null) {
            itemUrlList = new ArrayList<>();
        }
        return itemUrlList;
    }

    public String getOeName() {
        return oeName;
    }

    public String getStdPartName() {
        return stdPartName;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setExpectQuality(String expectQuality) {
        this.expectQuality = expectQuality;
    }

    public void setExpectQualityCode(String expectQualityCode) {
        this.expectQualityCode = expectQualityCode;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemOe(String itemOe) {
        this.itemOe = itemOe;
    }

    public void setItemSku(String itemSku) {
        this.itemSku = itemSku;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Accepts null, in which case the next getItemUrlList call creates a fresh empty list. For
     * serialization to succeed, the list passed in must itself be serializable, as ArrayList is.
     */
    public void setItemUrlList(List<String> itemUrlList) {
        this.itemUrlList = itemUrlList;
    }

    public void setOeName(String oeName) {
        this.oeName = oeName;
    }

    public void setStdPartName(String stdPartName) {
        this.stdPartName = stdPartName;
    }
}
