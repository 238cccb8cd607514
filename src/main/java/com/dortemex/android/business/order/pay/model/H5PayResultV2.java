/*
 * Holds the same payment outcome as the older result bean, with two differences: the amount is a
 * nullable Long, and a currency is added. As before, annotated getters and setters fix the
 * capitalized JSON keys, for example "Money" and "TradeTime". payMethod and currency carry no
 * annotation and so map by their derived property names. An instance is created empty for
 * deserialization or filled at once by the five-argument constructor.
 */
package com.dortemex.android.business.order.pay.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5PayResultV2 implements Serializable {


    private String RefNo; //支付后返回来的交易流水号
    /**
     * A boxed Long, so an absent "Money" key leaves null here. A caller that unboxes it to a
     * primitive then throws NullPointerException.
     */
    private Long Money;
    private String PayChannel;
    private String TradeTime;
    private boolean IsPaySuccess;
    private boolean KeepWaiting;
    private String ErrorMessage;
    private String payMethod;
    /**
     * Has no JSON annotation and is not set by the five-argument constructor, so it is only filled
     * by setCurrency or by a "currency" key.
     */
    private String currency;

    public H5PayResultV2(){}

    public String getCurrency() {
        return currency;
    }

    @JSONField(name="ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name="IsPaySuccess")
    public boolean getIsPaySuccess() {
        return IsPaySuccess;
    }
    @JSONField(name="Money")
    public Long getMoney() {
        return Money;
    }
    @JSONField(name="PayChannel")
    public String getPayChannel() {
        return PayChannel;
    }

    public String getPayMethod() {
        return payMethod;
    }
    @JSONField(name="RefNo")
    public String getRefNo() {
        return RefNo;
    }
    @JSONField(name="TradeTime")
    public String getTradeTime() {
        return TradeTime;
    }
    @JSONField(name="KeepWaiting")
    public boolean isKeepWaiting() {
        return KeepWaiting;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JSONField(name="ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * The annotation maps this setter to "IsPaySuccess", matching getIsPaySuccess despite the
     * method name setIsPaySuccesss.
     */
    @JSONField(name="IsPaySuccess")
    public void setIsPaySuccesss(boolean isPaySuccess) {
        IsPaySuccess = isPaySuccess;
    }
    @JSONField(name="KeepWaiting")
    public void setKeepWaiting(boolean keepWaiting) {
        KeepWaiting = keepWaiting;
    }
    @JSONField(name="Money")
    public void setMoney(Long money) {
        Money = money;
    }
    @JSONField(name="PayChannel")
    public void setPayChannel(String payChannel) {
        PayChannel = payChannel;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }
    @JSONField(name="RefNo")
    public void setRefNo(String refNo) {
        RefNo = refNo;
    }
    @JSONField(name="TradeTime")
    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

    /**
     * Leaves KeepWaiting false and ErrorMessage, payMethod and currency null.
     */
    public H5PayResultV2(boolean isPaySuccess, String refNo, Long money, String payChannel, String tradeTime) {
        RefNo = refNo;
        Money = money;
        PayChannel = payChannel;
        TradeTime = tradeTime;
        IsPaySuccess = isPaySuccess;

    }
}
