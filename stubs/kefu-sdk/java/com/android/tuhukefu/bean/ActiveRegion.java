/*
 * Stand-in for the customer-service chat SDK (com.android.tuhukefu, not served): the body of a
 * dynamic form card (picture, texts and the page it opens).
 */
package com.android.tuhukefu.bean;

public class ActiveRegion extends BaseBean {

    private String itemImgUrl;
    private String itemDesc;
    private String majorInfo;
    private String secondaryInfo;
    private String detailUrl;

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getMajorInfo() {
        return majorInfo;
    }

    public void setMajorInfo(String majorInfo) {
        this.majorInfo = majorInfo;
    }

    public String getSecondaryInfo() {
        return secondaryInfo;
    }

    public void setSecondaryInfo(String secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
