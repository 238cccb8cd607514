/*
 * Holds one payment record of an order: the balance, the amount already paid, the pay-off time,
 * the payment status, a record key and two picture URLs. Unlike the Serializable models beside it,
 * this class does not implement Serializable. Writing an instance through Java serialization
 * therefore throws NotSerializableException.
 */
package com.dortemex.android.business.order.tire.model;

public class OrderPaymentRecordModel {

    /**
     * Kept as text while cashMoney is a double, so comparing or adding the two means parsing the
     * balance first.
     */
    private String balance;// 余额

    /**
     * Because this is a double, adding paid amounts can show binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double cashMoney; // 已付金额

    private String payOffDateTime; // 付清时间

    private String payStatus; // 付款状态

    private String pkId; //OrderCashListPkId

    private String tranPicUrlBig;

    private String tranPicUrlSmall;

    public String getBalance() {
        return balance;
    }

    public double getCashMoney() {
        return cashMoney;
    }

    public String getPayOffDateTime() {
        return payOffDateTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPkId() {
        return pkId;
    }

    public String getTranPicUrlBig() {
        return tranPicUrlBig;
    }

    public String getTranPicUrlSmall() {
        return tranPicUrlSmall;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCashMoney(double cashMoney) {
        this.cashMoney = cashMoney;
    }

    public void setPayOffDateTime(String payOffDateTime) {
        this.payOffDateTime = payOffDateTime;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setTranPicUrlBig(String tranPicUrlBig) {
        this.tranPicUrlBig = tranPicUrlBig;
    }

    public void setTranPicUrlSmall(String tranPicUrlSmall) {
        this.tranPicUrlSmall = tranPicUrlSmall;
    }
}
