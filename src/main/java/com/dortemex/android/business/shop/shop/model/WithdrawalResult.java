/*
 * Holds the outcome of a withdrawal check: messages, money amounts as Strings, an int result type
 * and a boolean success flag.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * Implements Serializable and has only String, int and boolean fields, so an instance can go
 * through standard Java serialization whole.
 */
public class WithdrawalResult implements Serializable {
    // 购买提示
    private String buyOutMessage;
    // 购买金额
    private String buyOutMoney;
    // 提现结果类型
    private int codeResultType;
    // 可提现金额
    private String money;
    // 描述信息
    private String resultMsg;
    // 是否允许提现
    private boolean success;
    // 大标题
    private String title;

    public String getBuyOutMessage() {
        return buyOutMessage;
    }

    public String getBuyOutMoney() {
        return buyOutMoney;
    }

    /**
     * codeResultType is a plain int with no constants defined here, and it reads 0 when unset.
     */
    public int getCodeResultType() {
        return codeResultType;
    }

    /**
     * money and buyOutMoney are Strings, so they are passed on as given and never summed or parsed
     * here.
     */
    public String getMoney() {
        return money;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * success defaults to false, so an instance that was never filled reads as not allowed.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public void setBuyOutMessage(String buyOutMessage) {
        this.buyOutMessage = buyOutMessage;
    }

    public void setBuyOutMoney(String buyOutMoney) {
        this.buyOutMoney = buyOutMoney;
    }

    public void setCodeResultType(int codeResultType) {
        this.codeResultType = codeResultType;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
