/*
 * Serializable bean for one brand entry: an int ID and pkid, full and short names, a status and
 * remark, and banner text, links and an advert image URL kept as strings. Each private field is
 * reached only through a getter and a setter that copy values without checks, so nulls and empty
 * strings come back exactly as set. Every field is a String or an int, so Java serialization of an
 * instance needs no further serializable types.
 */
package com.dortemex.android.business.employee.exchange_gifts.model;

import java.io.Serializable;

public class IntegralBrand implements Serializable {
    /**
     * The three banner fields are independent; nothing requires a title or URL to accompany an
     * action.
     */
    private String bannerAction;
    private String bannerTitle;
    private String bannerUrl;
    /**
     * Links and image addresses are stored as raw strings with no validation, so code that loads
     * them must cope with null or malformed values.
     */
    private String brandActivityURL;
    private String brandAdvertID;
    private String brandAdvertImgUrl;
    /**
     * brandID is an int, as in BrandIntegralCoupon, so an unset value reads 0 rather than null.
     */
    private int brandID;
    private String brandName;
    private String brandSimpleName;
    private int pkid;
    private String remark;
    private String status;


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
