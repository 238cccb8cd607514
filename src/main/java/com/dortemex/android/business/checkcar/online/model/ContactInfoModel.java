/*
 * Plain holder for a contact's display name, phone number and type. Its fields are
 * package-private, so same-package code can bypass the setters, and unlike its neighbours it is
 * not Serializable.
 */
package com.dortemex.android.business.checkcar.online.model;

public class ContactInfoModel {
    String displayName;
    String phoneNumber;
    String type;

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getType() {
        return type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(String type) {
        this.type = type;
    }
}
