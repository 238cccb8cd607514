/*
 * Records the outcome of a TL-type terminal transaction: success flag, terminal serial number,
 * card number, trade date and time, merchant id and name, result and failure descriptions,
 * transaction state, return code and a TradeResult. Each field has one plain getter and setter,
 * and nothing links the fields to each other.
 */
package com.dortemex.mpos.model;

import com.norvedex.core.model.TradeResult;

public class PosResultTL {
    /**
     * An int rather than a boolean; it reads 0 until set, because Java zero-fills int fields.
     */
    int isSuccess;
    String posSN;
    String payPan;
    /**
     * The date here and tradeTime below are separate Strings; setting one never updates the other.
     */
    String tradedate;
    String merchant_id;
    String merchant_name;
    /**
     * Both descriptions are stored independently, so a result may carry either, both or neither.
     */
    String resultDescription;
    String failedDescription;
    /**
     * Kept beside the flattened fields above; nothing copies values between this object and them.
     */
    TradeResult tradeResult;
    String transState;
    String returnCode;
    //交易时间
    String tradeTime;

    public String getFailedDescription() {
        return failedDescription;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getPayPan() {
        return payPan;
    }

    public String getPosSN() {
        return posSN;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public TradeResult getTradeResult() {
        return tradeResult;
    }

    public String getTradedate() {
        return tradedate;
    }

    public String getTransState() {
        return transState;
    }

    public void setFailedDescription(String failedDescription) {
        this.failedDescription = failedDescription;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setPayPan(String payPan) {
        this.payPan = payPan;
    }

    public void setPosSN(String posSN) {
        this.posSN = posSN;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setTradeResult(TradeResult tradeResult) {
        this.tradeResult = tradeResult;
    }

    public void setTradedate(String tradedate) {
        this.tradedate = tradedate;
    }

    public void setTransState(String transState) {
        this.transState = transState;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

}
