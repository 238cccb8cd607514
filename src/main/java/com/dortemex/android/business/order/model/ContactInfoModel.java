/*
 * Groups an order's contact details as strings with getters and setters: address, contact,
 * employee name and two phone numbers.
 */
package com.dortemex.android.business.order.model;

public class ContactInfoModel {
  /**
   * Fields have package access, so other classes in this package can read and write them directly
   * without the setters; each field starts as null.
   */
  String address;
  String contact;
  String employeeName;
  String responsiblePersonTel;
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
