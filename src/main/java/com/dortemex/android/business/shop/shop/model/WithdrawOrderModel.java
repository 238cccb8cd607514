/*
 * Serializable row for one withdraw order: cost, mobile, count, order id and number, order type,
 * product name, status, TechName, data date and an after-sale id. Every field, numeric ones like
 * Cost and Num included, is a String stored and returned unchanged, so any arithmetic needs
 * parsing by the caller.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the field set changes.
 */
public class WithdrawOrderModel implements Serializable {

    private String Cost;
    private String Mobile;
    private String Num;
    private String OrderID;
    private String OrderNo;
    private String OrderType;
    private String ProductName;
    private String Status;
    private String TechName;
    private String DataDate;
    private String afterSaleId;

    public String getCost() {
        return Cost;
    }

    /**
     * Setter parameters share the field names, so this. is needed; without it the parameter would
     * be assigned to itself and the field left unchanged.
     */
    public void setCost(String Cost) {
        this.Cost = Cost;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String OrderType) {
        this.OrderType = OrderType;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTechName() {
        return TechName;
    }

    public void setTechName(String TechName) {
        this.TechName = TechName;
    }

    public String getDataDate() {
        return DataDate;
    }

    public void setDataDate(String DataDate) {
        this.DataDate = DataDate;
    }

    /**
     * afterSaleId is the only field starting with a lowercase letter; its accessors work like the
     * rest.
     */
    public String getAfterSaleId() {
        return afterSaleId;
    }

    public void setAfterSaleId(String afterSaleId) {
        this.afterSaleId = afterSaleId;
    }
}
