/*
 * Holds one after-sale order record as plain mutable fields, each with a getter and setter and no
 * logic, so values come out exactly as they were set. Dates such as the install and check times
 * are kept as unparsed strings, and the two money totals are doubles. No field has an initializer,
 * so an unset string reads as null and an unset amount reads as 0.0.
 */
package com.dortemex.android.business.order.model;

public class AfterSaleOrderModel {
  private String orderType;
  private String orderNo;
  private String orderId;
  private String installDatetime;
  private String checkMark;
  private String checkDateTime;
  /**
   * Amounts are binary doubles, so a sum such as 0.1 + 0.2 reads back as 0.30000000000000004;
   * round before showing or comparing.
   */
  private double sumMoney;
  private double settlementSumMoney;
  private String afterSaleId;

  public String getAfterSaleId() {
    return afterSaleId;
  }

  public String getCheckDateTime() {
    return checkDateTime;
  }

  public String getCheckMark() {
    return checkMark;
  }

  public String getInstallDatetime() {
    return installDatetime;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public String getOrderType() {
    return orderType;
  }

  public double getSettlementSumMoney() {
    return settlementSumMoney;
  }

  public double getSumMoney() {
    return sumMoney;
  }

  public void setAfterSaleId(String afterSaleId) {
    this.afterSaleId = afterSaleId;
  }

  public void setCheckDateTime(String checkDateTime) {
    this.checkDateTime = checkDateTime;
  }

  public void setCheckMark(String checkMark) {
    this.checkMark = checkMark;
  }

  public void setInstallDatetime(String installDatetime) {
    this.installDatetime = installDatetime;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  public void setSettlementSumMoney(double settlementSumMoney) {
    this.settlementSumMoney = settlementSumMoney;
  }

  public void setSumMoney(double sumMoney) {
    this.sumMoney = sumMoney;
  }
}
