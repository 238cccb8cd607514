/*
 * Stores one shop car order: ids, order time, total amount, install shop id, last-update person
 * and time, the car's plate and position, three image URLs, a deleted mark and a status. Every
 * field has a getter and setter that pass values through unchanged, and nothing is derived or
 * checked. Times, the deleted mark and the status are strings, so their formats and allowed values
 * are decided wherever the data is filled in, not here.
 */
package com.dortemex.android.business.order.model;

public class ShopCarOrderModel {
  private String orderID;
  private String orderNo;
  private String orderDatetime;
  private double sumMoney;
  /**
   * An int id that reads 0 when never set.
   */
  private int installShopID;
  private String lastUpdatePerson;
  private String lastUpdateTime;
  private String shopCarPlate;
  private String shopCarPosition;
  /**
   * Images live in three fixed slots rather than a list, so a fourth image has no place and an
   * empty slot reads as null; callers must check each slot.
   */
  private String imgUrl1;
  private String imgUrl2;
  private String imgUrl3;
  /**
   * Stored as a string, not a boolean; this class gives no meaning to its values.
   */
  private String isDeleted;
  private String status;

  public String getImgUrl1() {
    return imgUrl1;
  }

  public void setImgUrl1(String imgUrl1) {
    this.imgUrl1 = imgUrl1;
  }

  public String getImgUrl2() {
    return imgUrl2;
  }

  public void setImgUrl2(String imgUrl2) {
    this.imgUrl2 = imgUrl2;
  }

  public String getImgUrl3() {
    return imgUrl3;
  }

  public void setImgUrl3(String imgUrl3) {
    this.imgUrl3 = imgUrl3;
  }

  public int getInstallShopID() {
    return installShopID;
  }

  public void setInstallShopID(int installShopID) {
    this.installShopID = installShopID;
  }

  public String getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(String isDeleted) {
    this.isDeleted = isDeleted;
  }

  public String getLastUpdatePerson() {
    return lastUpdatePerson;
  }

  public void setLastUpdatePerson(String lastUpdatePerson) {
    this.lastUpdatePerson = lastUpdatePerson;
  }

  public String getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(String lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public String getOrderDatetime() {
    return orderDatetime;
  }

  public void setOrderDatetime(String orderDatetime) {
    this.orderDatetime = orderDatetime;
  }

  public String getOrderID() {
    return orderID;
  }

  public void setOrderID(String orderID) {
    this.orderID = orderID;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public String getShopCarPlate() {
    return shopCarPlate;
  }

  public void setShopCarPlate(String shopCarPlate) {
    this.shopCarPlate = shopCarPlate;
  }

  public String getShopCarPosition() {
    return shopCarPosition;
  }

  public void setShopCarPosition(String shopCarPosition) {
    this.shopCarPosition = shopCarPosition;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public double getSumMoney() {
    return sumMoney;
  }

  public void setSumMoney(double sumMoney) {
    this.sumMoney = sumMoney;
  }
}
