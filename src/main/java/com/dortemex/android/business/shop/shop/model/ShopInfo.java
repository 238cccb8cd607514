/*
 * Aggregates a shop's profile: identity, owner contact, address, notices, description, image
 * references, working hours, a status code and a list of ItemCategory groups. Values pass through
 * getters and setters unchanged. The nested items list links the shop to its categories and,
 * through them, to ServiceItem entries.
 */
package com.dortemex.android.business.shop.shop.model;

import java.util.List;

/**
 * Every field starts as null except status, which starts at 0, so a fresh instance cannot
 * distinguish status 0 from an unset status.
 */
public class ShopInfo {
    //门店id
    private String shopID;
    //门店主名称
    private String contact;
    //主称联系电话
    private String mobile;
    //门店地址
    private String address;
    //主称姓别
    private String contactSex;
    //门店公告
    private String broadcast;
    //门店描述
    private String survey;
    /**
     * images is a single String, not a list, so any splitting of several image references happens
     * outside this class.
     */
    private String images;
    //营业执照地址
    private String certificateUrl;
    //店铺主图
    private String shopHeadImg;
    /**
     * Like shopHeadImg and certificateImg, this image reference is held as a plain String with no
     * format check.
     */
    private String workingImg;
    //营业执照照片
    private String certificateImg;
    //营业时间
    private String workTime;
    /**
     * Stored as a raw int with no named constants or range checks, so any int the setter receives
     * is kept.
     */
    private int status;
    /**
     * shopUrl is separate from certificateUrl, and no code here derives one from the other.
     */
    private String shopUrl;

    /**
     * getItems returns this same list, so edits through it change this object; it is null until
     * setItems is called.
     */
    private List<ItemCategory> items;


    public String getAddress() {
        return address;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getCertificateImg() {
        return certificateImg;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getContact() {
        return contact;
    }

    public String getContactSex() {
        return contactSex;
    }

    public String getImages() {
        return images;
    }

    public List<ItemCategory> getItems() {
        return items;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShopHeadImg() {
        return shopHeadImg;
    }

    public String getShopID() {
        return shopID;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getSurvey() {
        return survey;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getWorkingImg() {
        return workingImg;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public void setCertificateImg(String certificateImg) {
        this.certificateImg = certificateImg;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactSex(String contactSex) {
        this.contactSex = contactSex;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setItems(List<ItemCategory> items) {
        this.items = items;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setShopHeadImg(String shopHeadImg) {
        this.shopHeadImg = shopHeadImg;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurvey(String survey) {
        this.survey = survey;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public void setWorkingImg(String workingImg) {
        this.workingImg = workingImg;
    }

}
