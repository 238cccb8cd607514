/*
 * Serializable holder for one brand advertising entry, pairing brand identity fields with advert
 * and banner display fields. It only stores values: each of the twelve fields has one getter and
 * one setter, nothing is derived or checked, and no field depends on another, so callers must fill
 * every value they later read.
 */
package com.dortemex.android.business.web.common.model;

import java.io.Serializable;

/**
 * 品牌广告
 */

public class IntegralBrand implements Serializable {
    
    /**
     * brandID and pkid are ints and default to 0, while brandAdvertID is a String and defaults to
     * null, so an unset numeric id cannot be told apart from a real 0.
     */
    private int brandID;
    private String brandName;
    private String brandSimpleName;
    private String brandActivityURL;
    private String brandAdvertImgUrl;
    private int pkid;
    private String brandAdvertID;
    /**
     * status is free text; no set of allowed values is enforced here.
     */
    private String status;
    private String remark;
    /**
     * The three banner fields are stored independently of brandActivityURL and brandAdvertImgUrl;
     * setting one URL never fills or clears another.
     */
    private String bannerAction;
    private String bannerTitle;
    private String bannerUrl;
    
    public String getBannerAction() {
        return bannerAction;
    }
    
    public String getBannerTitle() {
        return bannerTitle;
    }
    
    public String getBannerUrl() {
        return bannerUrl;
    }
    
    public String getBrandActivityURL() {
        return brandActivityURL;
    }
    
    public String getBrandAdvertID() {
        return brandAdvertID;
    }
    
    public String getBrandAdvertImgUrl() {
        return brandAdvertImgUrl;
    }
    
    public int getBrandID() {
        return brandID;
    }
    
    public String getBrandName() {
        return brandName;
    }
    
    public String getBrandSimpleName() {
        return brandSimpleName;
    }
    
    public int getPkid() {
        return pkid;
    }
    
    public String getRemark() {
        return remark;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setBannerAction(String bannerAction) {
        this.bannerAction = bannerAction;
    }
    
    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }
    
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
    
    public void setBrandActivityURL(String brandActivityURL) {
        this.brandActivityURL = brandActivityURL;
    }
    
    public void setBrandAdvertID(String brandAdvertID) {
        this.brandAdvertID = brandAdvertID;
    }
    
    public void setBrandAdvertImgUrl(String brandAdvertImgUrl) {
        this.brandAdvertImgUrl = brandAdvertImgUrl;
    }
    
    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }
    
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    
    public void setBrandSimpleName(String brandSimpleName) {
        this.brandSimpleName = brandSimpleName;
    }
    
    public void setPkid(int pkid) {
        this.pkid = pkid;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
}
