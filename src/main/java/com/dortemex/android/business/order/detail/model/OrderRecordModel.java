/*
 * Serializable record of one order entry for settlement listings. Dates, order number, customer
 * phone, name, cost, code type and PKID are kept as strings, alongside settlement fields. Only the
 * settlement amount getter substitutes a value: it returns an empty string when
 * ObjectUtil.checkNull flags the stored amount. All other getters return their fields as stored.
 */
package com.dortemex.android.business.order.detail.model;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;

public class OrderRecordModel implements Serializable{

    private String OrderDatetime;
    private String InstallDatetime;
    private String OrderNo;
    private String UserTel;
    private String Name;
    private String Cost;
    private String CodeType;
    private String PKID;
    /**
     * Both settlement booleans are false until set, so a record without settlement data reports
     * neither the new settlement status nor detail access.
     */
    private boolean newSettlementStatus;
    private String SettlementMoney; // 结算项金额
    private boolean canCheckDetails; // 是否能查结算明细
    public boolean isNewSettlementStatus() {
        return newSettlementStatus;
    }

    public void setNewSettlementStatus(boolean newSettlementStatus) {
        this.newSettlementStatus = newSettlementStatus;
    }

    public String getSettlementMoney() {
        // Callers that concatenate or display the amount get empty text rather than "null". For
        // example, an unset amount yields "" while "12.50" is returned unchanged.
        if(ObjectUtil.checkNull(SettlementMoney)){
            return "";
        }
        return SettlementMoney;
    }

    public void setSettlementMoney(String settlementMoney) {
        SettlementMoney = settlementMoney;
    }

    public String getOrderDatetime() {
        return OrderDatetime;
    }

    public void setOrderDatetime(String OrderDatetime) {
        this.OrderDatetime = OrderDatetime;
    }

    public String getInstallDatetime() {
        return InstallDatetime;
    }

    public void setInstallDatetime(String InstallDatetime) {
        this.InstallDatetime = InstallDatetime;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String UserTel) {
        this.UserTel = UserTel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String Cost) {
        this.Cost = Cost;
    }

    public String getCodeType() {
        return CodeType;
    }

    public void setCodeType(String CodeType) {
        this.CodeType = CodeType;
    }

    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public boolean isCanCheckDetails() {
        return canCheckDetails;
    }

    public void setCanCheckDetails(boolean canCheckDetails) {
        this.canCheckDetails = canCheckDetails;
    }
}
