/*
 * Holds a customer's contact, identity and car details as one Serializable bean that is filled and
 * read through plain getters and setters. Every String field starts as an empty string and the two
 * ints start at 0, so a freshly built object reads as blank rather than null. Only a setter called
 * with null breaks that. The class does no checks, formatting, encryption or masking of its own.
 */
package com.dortemex.android.business.base.model.customer;

import java.io.Serializable;

public class CustomerModel implements Serializable {

    /**
     * UserName :
     * Telphone :
     * TaoBaoId :
     * Email :
     * CarBrand :
     * CarPlate :
     * CarType :
     * IDCard :
     * Gender : 0
     * Cellphone :
     * Address :
     * DriverLicenseValid :
     * UserTel :
     * UserID :
     */

    private String UserName = "";
    /**
     * Kept apart from UserName. Both are stored and returned exactly as set, and neither is
     * derived from the other.
     */
    private String userEncryptName = "";
    private String Telphone = "";
    private String TaoBaoId = "";
    private String Email = "";
    private String CarBrand = "";
    private String CarPlate = "";
    private String CarType = "";
    private String IDCard = "";
    /**
     * Primitive int, so an unset value reads 0, the same value the sample shows, and can't be told
     * apart from an explicit 0.
     */
    private int Gender;
    private String Cellphone = "";
    private String Address = "";
    private String DriverLicenseValid = "";
    private String UserTel = "";
    /**
     * UserTel, userEncryptTel and userMaskTel are independent fields, and setting one never
     * updates the others.
     */
    private String userEncryptTel = "";
    private String userMaskTel = "";
    /**
     * Defaults to 0, and the class gives no meaning to any value.
     */
    private int userType;
    /**
     * Like the other strings, this starts empty, so on a fresh object an empty check, not a null
     * check, shows that no id has been set.
     */
    private String UserID = "";

    public String getAddress() {
        return Address;
    }

    public String getCarBrand() {
        return CarBrand;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public String getCarType() {
        return CarType;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public String getDriverLicenseValid() {
        return DriverLicenseValid;
    }

    public String getEmail() {
        return Email;
    }

    public int getGender() {
        return Gender;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getTaoBaoId() {
        return TaoBaoId;
    }

    public String getTelphone() {
        return Telphone;
    }

    public String getUserEncryptName() {
        return userEncryptName;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public int getUserType() {
        return userType;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setCarBrand(String CarBrand) {
        this.CarBrand = CarBrand;
    }

    public void setCarPlate(String CarPlate) {
        this.CarPlate = CarPlate;
    }

    public void setCarType(String CarType) {
        this.CarType = CarType;
    }

    public void setCellphone(String Cellphone) {
        this.Cellphone = Cellphone;
    }

    public void setDriverLicenseValid(String DriverLicenseValid) {
        this.DriverLicenseValid = DriverLicenseValid;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setTaoBaoId(String TaoBaoId) {
        this.TaoBaoId = TaoBaoId;
    }

    public void setTelphone(String Telphone) {
        this.Telphone = Telphone;
    }

    public void setUserEncryptName(String userEncryptName) {
        this.userEncryptName = userEncryptName;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setUserTel(String UserTel) {
        this.UserTel = UserTel;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
