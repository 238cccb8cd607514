/*
 * Mutable holder for one terminal transaction outcome, set field by field through setters.
 * TongLianCallBack reads its order number, amount and TradeResult to build its report. The other
 * fields are stored and exposed as set, with no checks.
 */
package com.dortemex.mpos.charge.correspond.message;

import com.norvedex.core.model.TradeResult;

public class TLMessage {
    int type;
    /**
     * Boxed, so it may be null, unlike type, voidSuccess and totalTime, which default to 0, false
     * and 0L.
     */
    Double amount;
    String orderId;
    /**
     * TongLianCallBack calls equals on this value, so it must be set before the message is handled
     * there.
     */
    String orderNo;
    String payWay;
    boolean voidSuccess;
    String stateCode;
    String result;
    String payer;
    /**
     * TongLianCallBack reads getResultType() from this, so the message must carry a non-null trade
     * result.
     */
    TradeResult tradeResult;
    long totalTime;

    public Double getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPayer() {
        return payer;
    }

    public String getResult() {
        return result;
    }

    public String getStateCode() {
        return stateCode;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public TradeResult getTradeResult() {
        return tradeResult;
    }

    public int getType() {
        return type;
    }

    public boolean isVoidSuccess() {
        return voidSuccess;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setTradeResult(TradeResult tradeResult) {
        this.tradeResult = tradeResult;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoidSuccess(boolean voidSuccess) {
        this.voidSuccess = voidSuccess;
    }
}
