/*
 * Holds a withdrawal request's after-sale id, order identifiers, product, technician, contact,
 * status and figures. Every field is a String, including cost, quantity and date, so no value is
 * parsed, range-checked or formatted here. Callers that need numbers or dates must convert them
 * and handle text that does not parse.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

/**
 * 撤单申请模型
 */
public class WithdrawOrderModel implements Serializable {

    /**
     * Lower camel case, unlike the capitalized fields below.
     */
    private String afterSaleId;
    /**
     * Kept as text, so "12.50" and non-numeric content are stored alike, with no conversion.
     */
    private String Cost;
    /**
     * A raw string; no date format is enforced.
     */
    private String DataDate;
    private String Mobile;
    /**
     * The quantity is also text, so arithmetic on it needs a parse that can fail.
     */
    private String Num;
    private String OrderID;
    private String OrderNo;
    private String OrderType;
    private String ProductName;
    /**
     * Free text; no set of allowed values is checked here.
     */
    private String Status;
    private String TechName;

    public String getAfterSaleId() {
        return this.afterSaleId;
    }

    public String getCost() {
        return this.Cost;
    }

    public String getDataDate() {
        return this.DataDate;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public String getNum() {
        return this.Num;
    }

    public String getOrderID() {
        return this.OrderID;
    }

    public String getOrderNo() {
        return this.OrderNo;
    }

    public String getOrderType() {
        return this.OrderType;
    }

    public String getProductName() {
        return this.ProductName;
    }

    public String getStatus() {
        return this.Status;
    }

    public String getTechName() {
        return this.TechName;
    }

    public void setAfterSaleId(String paramString) {
        this.afterSaleId = paramString;
    }

    public void setCost(String paramString) {
        this.Cost = paramString;
    }

    public void setDataDate(String paramString) {
        this.DataDate = paramString;
    }

    public void setMobile(String paramString) {
        this.Mobile = paramString;
    }

    public void setNum(String paramString) {
        this.Num = paramString;
    }

    public void setOrderID(String paramString) {
        this.OrderID = paramString;
    }

    public void setOrderNo(String paramString) {
        this.OrderNo = paramString;
    }

    public void setOrderType(String paramString) {
        this.OrderType = paramString;
    }

    public void setProductName(String paramString) {
        this.ProductName = paramString;
    }

    public void setStatus(String paramString) {
        this.Status = paramString;
    }

    public void setTechName(String paramString) {
        this.TechName = paramString;
    }
}
