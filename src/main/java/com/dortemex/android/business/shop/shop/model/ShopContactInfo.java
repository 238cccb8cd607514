/*
 * Carries a shop's contact details as five Strings, each with a getter and setter.
 */
package com.dortemex.android.business.shop.shop.model;

public class ShopContactInfo
{
    /**
     * The fields have package-private access, so other classes in this package can read or assign
     * them directly without going through the setters.
     */
    String employeeName;
    String responsiblePersonTel;
    String address;
    String contact;
    /**
     * Two separate phone fields exist, telephone and responsiblePersonTel, each with its own
     * accessor pair, and nothing here keeps them in step.
     */
    String telephone;

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getResponsiblePersonTel() {
        return responsiblePersonTel;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setResponsiblePersonTel(String responsiblePersonTel) {
        this.responsiblePersonTel = responsiblePersonTel;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
