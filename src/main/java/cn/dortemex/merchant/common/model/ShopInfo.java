/*
 * Holds a shop's profile: id, contact and mobile, an int status, work time, address, a short text,
 * several image fields, two URL fields, a survey string and a list of ShopEnviormentListModel
 * groups. Each group in that list holds ShopEnviormentDetailModel items, so one ShopInfo carries
 * the whole checklist tree. Every member is a plain getter or setter with no checks, so the caller
 * that fills the profile decides which fields are present.
 */
package cn.dortemex.merchant.common.model;

import java.util.List;

public class ShopInfo
{


    /**
     * shopUrl and certificateUrl are separate Strings from ShopHeadImg and CertificateImg, and
     * setting one does not change the other.
     */
    private String shopUrl;
    private String certificateUrl;

    /**
     * ShopID is a String, so ids compare as text. For example, "12".equals("012") is false.
     */
    private String ShopID;
    private String Contact;
    private String ContactSex;


    /**
     * 店铺状态
     */
    private int Status;

    /**
     * Status above is an int and reads 0 when never set, while Mobile and the other Strings read
     * null.
     */
    private String Mobile;
    /**
     * 工作时间
     */
    private String WorkTime;
    /**
     * 店铺地址
     */
    private String Address;
    /**
     * 店铺简介
     */
    private String Broadcast;
    /**
     * 店铺环境
     */
    private String Images;
    /**
     * 工作环境
     */
    private String WorkingImg;
    /**
     * 店铺头像
     */
    private String ShopHeadImg;
    /**
     * 店铺证照
     */
    private String CertificateImg;
    private String Survey;

    /**店铺环境列表*/
    private List<ShopEnviormentListModel> Items;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactSex() {
        return ContactSex;
    }

    public void setContactSex(String contactSex) {
        ContactSex = contactSex;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getBroadcast() {
        return Broadcast;
    }

    public void setBroadcast(String broadcast) {
        Broadcast = broadcast;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getShopHeadImg() {
        return ShopHeadImg;
    }

    public void setShopHeadImg(String shopHeadImg) {
        ShopHeadImg = shopHeadImg;
    }

    public String getCertificateImg() {
        return CertificateImg;
    }

    public void setCertificateImg(String certificateImg) {
        CertificateImg = certificateImg;
    }

    public String getSurvey() {
        return Survey;
    }

    public void setSurvey(String survey) {
        Survey = survey;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this profile. The
     * list is null until setItems runs.
     */
    public List<ShopEnviormentListModel> getItems() {
        return Items;
    }

    public void setItems(List<ShopEnviormentListModel> items) {
        Items = items;
    }

    public String getWorkingImg() {
        return WorkingImg;
    }

    public void setWorkingImg(String workingImg) {
        WorkingImg = workingImg;
    }
}
