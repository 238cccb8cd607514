/*
 * Holds one bank account record as plain fields, each with a getter and setter and no validation
 * or conversion. Every value is a String kept exactly as set, except the boolean active flag.
 */
package com.dortemex.android.business.shop.shop.model;

public class BankAccount {
    private String bankCardNumber;
    private String bankNo;
    private String bankSimpleName;
    /**
     * Both date-time fields are unparsed Strings, so any comparison or formatting is left to
     * callers.
     */
    private String createDateTime;
    /**
     * Defaults to false, so an instance whose flag was never set reads as inactive; its getter is
     * named isIsActive.
     */
    private boolean isActive;
    private String lastDateTime;
    private String openingBank;
    private String openingName;
    /**
     * The accessors for this field are spelled getPKID and setPKID, so code that looks up
     * accessors by name must use that casing rather than the field name.
     */
    private String pkid;
    private String shopID;


    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankSimpleName() {
        return bankSimpleName;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getLastDateTime() {
        return lastDateTime;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getOpeningName() {
        return openingName;
    }

    public String getPKID() {
        return pkid;
    }

    public String getShopID() {
        return shopID;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBankSimpleName(String bankSimpleName) {
        this.bankSimpleName = bankSimpleName;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setLastDateTime(String lastDateTime) {
        this.lastDateTime = lastDateTime;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public void setOpeningName(String openingName) {
        this.openingName = openingName;
    }

    public void setPKID(String pkid) {
        this.pkid = pkid;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }
}
