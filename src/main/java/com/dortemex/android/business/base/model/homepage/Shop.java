/*
 * Plain serializable record of one shop's data: location (province, city, district, region id,
 * coordinates), names, contact details, photos and comment statistics. Each value sits in a
 * private field with a getter and setter that store or return it unchanged. No method validates or
 * derives anything, so nulls and any string content pass straight through.
 */
package com.dortemex.android.business.base.model.homepage;

import java.io.Serializable;

/**
 * 店铺信息
 */
public class Shop implements Serializable {
    /**
     * Java serialization compares this value with the one stored in a serialized stream, and
     * changing it makes shops serialized earlier fail to deserialize with an
     * InvalidClassException. Keep it as is when adding or removing fields.
     */
    private static final long serialVersionUID = -744707461930552740L;
    /**
     * 主键
     */
    private String PKID;
    /**
     * 省
     */
    private String Province;
    /**
     * 市
     */
    private String City;
    /**
     * 地区
     */
    private String District;
    /**
     * 地区ID
     */
    private String RegionID;
    /**
     * 公司名
     */
    private String CompanyName;
    /**
     * 门店名称
     */
    private String SimpleName;
    /**
     * 店铺全称
     */
    private String FullName;
    /**
     * 理由店
     */
    private String CarparName;
    /**
     * 电话
     */
    private String Telephone;
    /**
     * 手机号
     */
    private String Mobile;
    /**
     * 邮箱
     */
    private String emailAddress;

    /**
     * 联系人姓名
     */
    private String Contact;
    /**
     * 地址
     */
    private String Address;
    /**
     * 门店照片
     */
    private String Image1Url;
    /**
     * Field names keep their capitalized spelling, and Java serialization records fields by name,
     * so renaming any field here drops its value from previously serialized shops. Images itself
     * is one string that the class never parses.
     */
    private String Images;
    /**
     * 评论星级
     */
    private float CommentRate;
    /**
     * 评论数
     */
    private int CommentTimes;

    /**
     * 经度纬度
     */
    private String Position;

    /**
     * 點免提醒數
     */
    private int DianMianNoticeCount;

    /**
     * Primitive count, so a shop built without a value reads 0 here rather than null, and callers
     * cannot tell an absent count from a real zero. The same holds for the comment rate and
     * comment count.
     */
    public int getDianMianNoticeCount() {
        return DianMianNoticeCount;
    }

    public void setDianMianNoticeCount(int dianMianNoticeCount) {
        DianMianNoticeCount = dianMianNoticeCount;
    }

    /**
     * Returns whatever was last set, or null if it was never set; the setter below also accepts
     * null.
     */
    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getSimpleName() {
        return SimpleName;
    }

    public void setSimpleName(String simpleName) {
        SimpleName = simpleName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getCarparName() {
        return CarparName;
    }

    public void setCarparName(String carparName) {
        CarparName = carparName;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getImage1Url() {
        return Image1Url;
    }

    public void setImage1Url(String image1Url) {
        Image1Url = image1Url;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    /**
     * Defaults to 0.0 when never set, and the getter does no rounding or range check on the
     * rating.
     */
    public float getCommentRate() {
        return CommentRate;
    }

    public void setCommentRate(float commentRate) {
        CommentRate = commentRate;
    }

    public int getCommentTimes() {
        return CommentTimes;
    }

    public void setCommentTimes(int commentTimes) {
        CommentTimes = commentTimes;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the combined coordinate string unparsed; splitting it into longitude and latitude is
     * left to the caller.
     */
    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }
}
