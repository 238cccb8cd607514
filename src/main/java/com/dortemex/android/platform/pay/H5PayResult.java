/*
 * Holds the payment result returned by an H5 cashier; being Serializable, it can be put into a
 * Bundle or Intent. The @JSONField names let fastjson map capitalized JSON keys such as
 * IsPaySuccess, RefNo and Money onto the getters and setters, while payMethod has no annotation
 * and uses its default property name.
 */
package com.dortemex.android.platform.pay;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5PayResult implements Serializable {


    private String payMethod;


    /**
     * 支付状态
     */
    private boolean IsPaySuccess;

    /**
     * PayChannel 支付通道
     * TradeTime 交易时间
     * RefNo 支付流水号
     * Money 交易金额
     */
    private String TradeTime;
    private String RefNo;
    private double Money;
    private String PayChannel;
    private String ErrorMessage;
    /**
     * Stays false when the key is absent from the JSON or the five-argument constructor is used.
     */
    private boolean KeepWaiting;

    @JSONField(name = "IsPaySuccess")
    public boolean getIsPaySuccess() {
        return IsPaySuccess;
    }

    @JSONField(name = "IsPaySuccess")
    public void setIsPaySuccesss(boolean isPaySuccess) {
        this.IsPaySuccess = isPaySuccess;
    }


    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    @JSONField(name = "RefNo")
    public String getRefNo() {
        return RefNo;
    }

    @JSONField(name = "RefNo")
    public void setRefNo(String refNo) {
        RefNo = refNo;
    }

    @JSONField(name = "Money")
    public double getMoney() {
        return Money;
    }

    @JSONField(name = "Money")
    public void setMoney(double money) {
        Money = money;
    }

    @JSONField(name = "PayChannel")
    public String getPayChannel() {
        return PayChannel;
    }

    @JSONField(name = "PayChannel")
    public void setPayChannel(String payChannel) {
        PayChannel = payChannel;
    }

    @JSONField(name = "TradeTime")
    public String getTradeTime() {
        return TradeTime;
    }

    @JSONField(name = "TradeTime")
    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    @JSONField(name = "KeepWaiting")
    public boolean isKeepWaiting() {
        return KeepWaiting;
    }

    @JSONField(name = "KeepWaiting")
    public void setKeepWaiting(boolean keepWaiting) {
        KeepWaiting = keepWaiting;
    }

    /**
     * Lets fastjson and other reflective code create an empty instance and fill it through the
     * setters.
     */
    public H5PayResult() {
    }

    /**
     * Sets five fields only; payMethod and ErrorMessage stay null and KeepWaiting stays false.
     */
    public H5PayResult(boolean isPaySuccess, String refNo, double money, String payChannel, String tradeTime) {
        this.RefNo = refNo;
        this.Money = money;
        this.PayChannel = payChannel;
        this.TradeTime = tradeTime;
        this.IsPaySuccess = isPaySuccess;
    }
}
