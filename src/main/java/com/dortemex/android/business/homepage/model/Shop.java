/*
 * Serializable holder of a shop's ids, names, address, contact numbers, images, region and comment
 * figures, exposed through plain getters and setters with no checks or derived values. Every
 * String field starts as null and each numeric field as zero until its setter runs, so readers
 * must handle null text and cannot tell an unset count from a real zero. Fields use capitalized
 * names except emailAddress, and the setters rely on the parameter's lower-case first letter
 * differing from the field so that the bare assignment targets the field.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class Shop implements Serializable {

    /**
     * The fixed version id keeps serialized Shop data readable across builds only while the field
     * layout stays compatible, so changing fields needs this value considered.
     */
    private static final long serialVersionUID = -744707461930552740L;
    private String PKID;
    private String CarparName;
    private String Address;
    private String Contact;
    private String Mobile;
    private String Telephone;
    private String Images;
    private String SimpleName;
    private String FullName;
    private String CompanyName;
    private String Province;
    private String City;
    private String RegionID;
    private String District;
    private String Position;
    private String Image1Url;
    /**
     * Float rating with no range check; any value, including a negative or NaN, is stored as
     * given.
     */
    private float CommentRate;
    private int CommentTimes;
    private int DianMianNoticeCount;
    private String emailAddress;


    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public String getCarparName() {
        return CarparName;
    }

    public void setCarparName(String carparName) {
        // Unqualified CarparName resolves to the field because the parameter is carparName; giving
        // the parameter the field's exact case would turn this into a self-assignment.
        CarparName = carparName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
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

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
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

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getImage1Url() {
        return Image1Url;
    }

    public void setImage1Url(String image1Url) {
        Image1Url = image1Url;
    }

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

    public int getDianMianNoticeCount() {
        return DianMianNoticeCount;
    }

    public void setDianMianNoticeCount(int dianMianNoticeCount) {
        DianMianNoticeCount = dianMianNoticeCount;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        // The only setter that needs this., because here the field and the parameter share the
        // same name.
        this.emailAddress = emailAddress;
    }
}
