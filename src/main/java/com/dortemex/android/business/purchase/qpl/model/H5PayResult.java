/*
 * Holds the result of a payment made in a web page: reference number, amount, channel, trade time,
 * error text, and the success and keep-waiting flags. Fields use capitalized names. Each fastjson
 * @JSONField binds its accessor to the matching capitalized JSON key. payMethod has no annotation
 * and is read and written under its bean name.
 */
package com.dortemex.android.business.purchase.qpl.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 类作为H5支付结果回调
 */
public class H5PayResult implements Serializable {
    /**
     * 交易流水号
     */
    private String RefNo;
    /**
     * 交易金额
     */
    private double Money;
    /**
     * 支付渠道
     */
    private String PayChannel;
    /**
     * 支付时间
     */
    private String TradeTime;
    /**
     * 错误信息
     */
    private String ErrorMessage;
    /**
     * 是否支付成功
     */
    private boolean IsPaySuccess;
    /**
     * 是否继续等待
     */
    private boolean KeepWaiting;

    private String payMethod;

    public H5PayResult() {
    }

    /**
     * Sets the success flag and trade details only; ErrorMessage and payMethod stay null and
     * KeepWaiting stays false.
     */
    public H5PayResult(boolean isPaySuccess, String refNo, double money, String payChannel, String tradeTime) {
        this.RefNo = refNo;
        this.Money = money;
        this.PayChannel = payChannel;
        this.TradeTime = tradeTime;
        this.IsPaySuccess = isPaySuccess;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "IsPaySuccess")
    public boolean getIsPaySuccess() {
        return IsPaySuccess;
    }

    /**
     * Money is a primitive double, so it reads 0.0 when never set.
     */
    @JSONField(name = "Money")
    public double getMoney() {
        return Money;
    }

    @JSONField(name = "PayChannel")
    public String getPayChannel() {
        return PayChannel;
    }

    public String getPayMethod() {
        return payMethod;
    }

    @JSONField(name = "RefNo")
    public String getRefNo() {
        return RefNo;
    }

    @JSONField(name = "TradeTime")
    public String getTradeTime() {
        return TradeTime;
    }

    @JSONField(name = "KeepWaiting")
    public boolean isKeepWaiting() {
        return KeepWaiting;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * The annotation ties the IsPaySuccess key to this setter whatever the method is called.
     */
    @JSONField(name = "IsPaySuccess")
    public void setIsPaySuccesss(boolean isPaySuccess) {
        IsPaySuccess = isPaySuccess;
    }

    @JSONField(name = "KeepWaiting")
    public void setKeepWaiting(boolean keepWaiting) {
        KeepWaiting = keepWaiting;
    }

    @JSONField(name = "Money")
    public void setMoney(double money) {
        Money = money;
    }

    @JSONField(name = "PayChannel")
    public void setPayChannel(String payChannel) {
        PayChannel = payChannel;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    @JSONField(name = "RefNo")
    public void setRefNo(String refNo) {
        RefNo = refNo;
    }

    @JSONField(name = "TradeTime")
    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

}
