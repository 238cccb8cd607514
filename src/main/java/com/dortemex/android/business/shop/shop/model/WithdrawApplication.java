/*
 * Holds a withdrawal request's amount, remark and type as Strings.
 */
package com.dortemex.android.business.shop.shop.model;

public class WithdrawApplication {
    //申请金额
    private String applyMoney;
    //申请说明
    private String remark;
    //提现类型

    private String withdrawalType = "";


    /**
     * applyMoney is a String, so no numeric parsing or bounds check happens here. withdrawalType
     * alone starts as an empty String rather than null, so its getter returns a non-null value
     * until null is set explicitly.
     */
    public String getApplyMoney() {
        return applyMoney;
    }

    public String getRemark() {
        return remark;
    }

    public String getWithdrawalType() {
        return withdrawalType;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWithdrawalType(String withdrawalType) {
        this.withdrawalType = withdrawalType;
    }
}
