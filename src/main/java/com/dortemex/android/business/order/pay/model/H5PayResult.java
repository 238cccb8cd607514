/*
 * Holds the outcome of a payment as a bean that fastjson fills and reads. The outcome covers a
 * transaction reference, amount, channel, trade time, success and keep-waiting flags, and an error
 * message. Each annotated accessor pins its JSON key to the capitalized name, such as "RefNo" or
 * "IsPaySuccess", rather than the lower-camel name fastjson would derive from the method.
 * payMethod has no annotation, so it maps by its derived property name. An instance is either
 * created empty and filled through setters, or built at once by the five-argument constructor.
 */
package com.dortemex.android.business.order.pay.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5PayResult implements Serializable {


    private String RefNo; //支付后返回来的交易流水号
    /**
     * A primitive double, so a response without a "Money" key leaves 0.0 here rather than null.
     */
    private double Money;
    private String PayChannel;
    private String TradeTime;
    private boolean IsPaySuccess;
    private boolean KeepWaiting;
    private String ErrorMessage;
    private String payMethod;

    /**
     * Gives a deserializer an empty instance to populate through the annotated setters.
     */
    public H5PayResult(){}


    @JSONField(name="ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name="IsPaySuccess")
    public boolean getIsPaySuccess() {
        return IsPaySuccess;
    }
    @JSONField(name="Money")
    public double getMoney() {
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
    @JSONField(name="ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * The annotation binds this setter to the "IsPaySuccess" key, so the key matches the getter
     * even though the method is named setIsPaySuccesss.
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
    public void setMoney(double money) {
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
     * KeepWaiting stays false and ErrorMessage and payMethod stay null; only the five given fields
     * are set.
     */
    public H5PayResult(boolean isPaySuccess,String refNo, double money, String payChannel, String tradeTime) {
        RefNo = refNo;
        Money = money;
        PayChannel = payChannel;
        TradeTime = tradeTime;
        IsPaySuccess = isPaySuccess;

    }
}
