package com.dortemex.mpos.charge.pos.mpos.shangying;

import com.landicorp.android.basetran.shangying.LandiTransData;

import java.io.Serializable;

/**
 * Outcome of one ShangYing reader step (sign-in, payment, reverse, settle) handed to the cashier
 * page: the code ("1" success, "2" failure …), the reader's code and message (arg0, arg1), the
 * reader's transaction data and the order it belongs to.
 */
public class SYResultData implements Serializable {

    private String code;
    private String arg0;
    String arg1;
    private LandiTransData data;
    private String payType;
    String orderNo;
    private String amount;
    private long totalTime;
    private String field48Data;
    private boolean pSuccess;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String arg0) {
        this.arg0 = arg0;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public LandiTransData getData() {
        return data;
    }

    public void setData(LandiTransData data) {
        this.data = data;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getField48Data() {
        return field48Data;
    }

    public void setField48Data(String field48Data) {
        this.field48Data = field48Data;
    }

    public boolean ispSuccess() {
        return pSuccess;
    }

    public void setpSuccess(boolean pSuccess) {
        this.pSuccess = pSuccess;
    }
}
