/*
 * Holds one fault item of a second inspection result as a mutable Serializable bean: text fields,
 * a sort number, a few flags, and lists of quotation products, services, options, picture models
 * and image strings. Every value is stored and handed back by plain getters and setters, with no
 * checks and no derived state, so a list a caller gets back is the very object the item keeps.
 * Three lists start empty, while productList, serviceList, options and images stay null until a
 * setter runs.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description 二次复检结果 故障项 item
 */
public class SecondCheckErrorItem implements Serializable {

          /**
           * Starts false; because the accessors are isConnect and setConnect, bean-style naming
           * sees this as the property connect, not isConnect.
           */
          private boolean isConnect=false;

          public boolean isConnect() {
          return isConnect;
          }

          public void setConnect(boolean connect) {
          isConnect = connect;
          }

    private String serialNumber;
    private String offerSheetId;
    private String description;
    private String displayName;
    private String resultWord;
    /**
     * An int, so it reads 0 when never set; the class stores this number but never sorts anything
     * by it.
     */
    private int sortNum;
    private boolean hasAddToProduct;
    /**
     * productList, serviceList, options and images have no initializer, so their getters return
     * null until set; check before iterating.
     */
    private ArrayList<QuotationProductModel> productList;
    private ArrayList<QuotationProductModel> serviceList;
    private ArrayList<Options> options;
    /**
     * Starts as an empty list so callers can add to it at once; the setter replaces the reference
     * and can leave it null.
     */
    private ArrayList<QuotationProductModel> errorItemAllProductAndService=new ArrayList<>();

    /**
     * A list of lists of QuotationProductModel; only the outer list is created here, and each
     * inner group has to be built and added by the caller.
     */
    private ArrayList<ArrayList<QuotationProductModel>> errorItemProductAndServiceAllList=new ArrayList<>();

    private ArrayList<String> images;
    /**
     * Starts empty like the two lists above, so reading it never gives null unless a setter stores
     * null.
     */
    private ArrayList<ViewPicCommonModel> viewPicCommonModelArrayList=new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so edits made through the result change this item.
     */
    public ArrayList<ViewPicCommonModel> getViewPicCommonModelArrayList() {
        return viewPicCommonModelArrayList;
    }

    public void setViewPicCommonModelArrayList(ArrayList<ViewPicCommonModel> viewPicCommonModelArrayList) {
        this.viewPicCommonModelArrayList = viewPicCommonModelArrayList;
    }

    public ArrayList<QuotationProductModel> getErrorItemAllProductAndService() {
        return errorItemAllProductAndService;
    }

    public void setErrorItemAllProductAndService(ArrayList<QuotationProductModel> errorItemAllProductAndService) {
        this.errorItemAllProductAndService = errorItemAllProductAndService;
    }

    public ArrayList<ArrayList<QuotationProductModel>> getErrorItemProductAndServiceAllList() {
        return errorItemProductAndServiceAllList;
    }

    public void setErrorItemProductAndServiceAllList(ArrayList<ArrayList<QuotationProductModel>> errorItemProductAndServiceAllList) {
        this.errorItemProductAndServiceAllList = errorItemProductAndServiceAllList;
    }

    /**
     * Read by both getHasSuggest and isHasSuggest, which return the same field; defaults to false.
     */
    private boolean hasSuggest;

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }


    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getOfferSheetId() {
        return offerSheetId;
    }

    public void setOfferSheetId(String offerSheetId) {
        this.offerSheetId = offerSheetId;
    }

    public boolean getHasSuggest() {
        return hasSuggest;
    }

    public void setHasSuggest(boolean hasSuggest) {
        this.hasSuggest = hasSuggest;
    }


    public String getDescription() {
        return description;
    }

    public ArrayList<Options> getOptions() {
        return options;
    }

    public ArrayList<QuotationProductModel> getServiceList() {
        return serviceList;
    }

    public ArrayList<QuotationProductModel> getProductList() {
        return productList;
    }

    public boolean isHasSuggest() {
        return hasSuggest;
    }

    /**
     * Defaults to false until setHasAddToProduct runs.
     */
    public boolean isHasAddToProduct() {
        return hasAddToProduct;
    }

    public void setHasAddToProduct(boolean hasAddToProduct) {
        this.hasAddToProduct = hasAddToProduct;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOptions(ArrayList<Options> options) {
        this.options = options;
    }

    public void setServiceList(ArrayList<QuotationProductModel> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Keeps the given list by reference, so later edits by the caller show through getProductList.
     */
    public void setProductList(ArrayList<QuotationProductModel> productList) {
        this.productList = productList;
    }

    public String getResultWord() {
        return resultWord;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
