/*
 * Holds one suggested follow-up item from a check. It carries the check item's id, name and serial
 * number, a creation time, result text, a suggested time and mileage, images, options, an offer
 * order id, picture models and grouped product and service models. It is a plain Serializable bean
 * with no logic: each setter stores the reference it receives, and each getter returns that same
 * stored reference. A caller that changes a returned list therefore changes this object.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import com.dortemex.android.business.quotation.quotationv2.model.Options;
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes every list element, so QuotationProductModel, Options and
 * ViewPicCommonModel must be serializable too, or writing fails with NotSerializableException.
 */
public class NewNextSuggestItem implements Serializable {

    private String checkId;

    private String checkItemDisplayName;

    private String checkItemSerialNumber;

    private String createTime;
    private String displayName;

    /**
     * images and options have no initial value, so their getters return null until a setter runs.
     * The nested product list and the picture list start as empty lists instead.
     */
    private ArrayList<String> images;
    //诊断项建议服务和配件
    private ArrayList<ArrayList<QuotationProductModel>> nextSuggestItemProductAndServiceAllList = new ArrayList<>();

    private String offerOrderId;

    private ArrayList<Options> options;
    private String resultWord;
    private String serialNumber;

    /**
     * Suggested mileage and suggested time are kept as raw strings; nothing here parses them or
     * checks their format.
     */
    private String suggestedMileage;

    private String suggestedTime;

    private ArrayList<ViewPicCommonModel> viewPicCommonModelArrayList = new ArrayList<>();

    /**
     * Leaves every field at its initial value; callers then fill the object through the setters.
     */
    public NewNextSuggestItem() {

    }

    public String getCheckId() {
        return checkId;
    }

    public String getCheckItemDisplayName() {
        return checkItemDisplayName;
    }

    public String getCheckItemSerialNumber() {
        return checkItemSerialNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Returns the nested list itself, which starts empty rather than null; each inner list is one
     * group of product and service models.
     */
    public ArrayList<ArrayList<QuotationProductModel>> getNextSuggestItemProductAndServiceAllList() {
        return nextSuggestItemProductAndServiceAllList;
    }

    public String getOfferOrderId() {
        return offerOrderId;
    }

    public ArrayList<Options> getOptions() {
        return options;
    }

    public String getResultWord() {
        return resultWord;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSuggestedMileage() {
        return suggestedMileage;
    }

    public String getSuggestedTime() {
        return suggestedTime;
    }

    public ArrayList<ViewPicCommonModel> getViewPicCommonModelArrayList() {
        return viewPicCommonModelArrayList;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCheckItemDisplayName(String checkItemDisplayName) {
        this.checkItemDisplayName = checkItemDisplayName;
    }

    public void setCheckItemSerialNumber(String checkItemSerialNumber) {
        this.checkItemSerialNumber = checkItemSerialNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Replaces the whole nested list by reference; passing null drops the empty-list default, so
     * the getter then returns null.
     */
    public void setNextSuggestItemProductAndServiceAllList(ArrayList<ArrayList<QuotationProductModel>> nextSuggestItemProductAndServiceAllList) {
        this.nextSuggestItemProductAndServiceAllList = nextSuggestItemProductAndServiceAllList;
    }

    public void setOfferOrderId(String offerOrderId) {
        this.offerOrderId = offerOrderId;
    }

    public void setOptions(ArrayList<Options> options) {
        this.options = options;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSuggestedMileage(String suggestedMileage) {
        this.suggestedMileage = suggestedMileage;
    }

    public void setSuggestedTime(String suggestedTime) {
        this.suggestedTime = suggestedTime;
    }

    /**
     * Stores the given list as is; later changes the caller makes to that list show up here too.
     */
    public void setViewPicCommonModelArrayList(ArrayList<ViewPicCommonModel> viewPicCommonModelArrayList) {
        this.viewPicCommonModelArrayList = viewPicCommonModelArrayList;
    }
}
