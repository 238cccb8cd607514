/*
 * Serializable result of a withdrawal request holding messages, amounts kept as text, a title, a
 * success flag and an integer result type, with plain accessors and no logic. Because the amounts
 * are Strings, any parsing or formatting is left to callers.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 *
 * @类描述: 提现结果
 *
 */
public class WithdrawalResult implements Serializable{

    private String resultMsg;
    private String  buyOutMessage;
    private String  buyOutMoney;
    private String money;
    /**
     * Defaults to false, so a result whose success was never set reads as failed.
     */
    private boolean success;
    private String title;
    /**
     * Starts at zero when unset; no values are defined here.
     */
    private int codeResultType;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getBuyOutMessage() {
        return buyOutMessage;
    }

    public void setBuyOutMessage(String buyOutMessage) {
        this.buyOutMessage = buyOutMessage;
    }

    public String getBuyOutMoney() {
        return buyOutMoney;
    }

    public void setBuyOutMoney(String buyOutMoney) {
        this.buyOutMoney = buyOutMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * The boolean getter is named getSuccess rather than isSuccess, so code that maps this bean by
     * accessor name must expect that form.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCodeResultType() {
        return codeResultType;
    }

    public void setCodeResultType(int codeResultType) {
        this.codeResultType = codeResultType;
    }
}
