/*
 * Holds one brand in the points program: two integer ids, its full and short names, status,
 * remark, activity URL, advert id and image URL, and banner URL, action and title. It has only
 * getters and setters, with no validation, and it is Serializable so it can be passed between
 * screens in a Bundle. Rows in the brand lists show its short name, and the popup selector matches
 * brands by brandID.
 */
package cn.dortemex.merchant.shop.brandintegral;

import java.io.Serializable;

public class IntegralBrand implements Serializable {
    /**
     * pkid and brandID are separate ints, and both read 0 when not set.
     */
    private int pkid;
    /**
     * The field the popup adapter compares to decide which brand row is selected.
     */
    private int brandID;
    private String brandName;
    /**
     * The text that both brand list adapters display for each row.
     */
    private String brandSimpleName;
    private String status;
    private String remark;
    /**
     * The URL and id fields from here down are stored as plain strings and are never parsed or
     * checked here.
     */
    private String brandActivityURL;
    private String brandAdvertID;
    private String brandAdvertImgUrl;
    private String bannerUrl;
    private String bannerAction;
    private String bannerTitle;

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandSimpleName() {
        return brandSimpleName;
    }

    public void setBrandSimpleName(String brandSimpleName) {
        this.brandSimpleName = brandSimpleName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBrandActivityURL() {
        return brandActivityURL;
    }

    public void setBrandActivityURL(String brandActivityURL) {
        this.brandActivityURL = brandActivityURL;
    }

    public String getBrandAdvertID() {
        return brandAdvertID;
    }

    public void setBrandAdvertID(String brandAdvertID) {
        this.brandAdvertID = brandAdvertID;
    }

    public String getBrandAdvertImgUrl() {
        return brandAdvertImgUrl;
    }

    public void setBrandAdvertImgUrl(String brandAdvertImgUrl) {
        this.brandAdvertImgUrl = brandAdvertImgUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerAction() {
        return bannerAction;
    }

    public void setBannerAction(String bannerAction) {
        this.bannerAction = bannerAction;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }
}
