/*
 * Describes one withdrawal record: amount, batch id, type value, creation date and time, a
 * deduction remark and a payment status.
 */
package com.dortemex.android.business.shop.shop.model;

public class WithdrawRecord {
    //申请金额
    private String applyMoney;
    /**
     * batchId is the only int field, so an unset record reads 0 here.
     */
    private int batchId;
    //申请类型
    private String batchTypeValue;
    //申请日期
    private String createDate;

    /**
     * createTime is kept apart from createDate, both as raw Strings, so combining or ordering them
     * is left to callers.
     */
    private String createTime;
    //拒绝理由
    private String deductRemark;
    //审核状态
    private String payStatus;

    public String getApplyMoney() {
        return applyMoney;
    }

    public int getBatchId() {
        return batchId;
    }

    public String getBatchTypeValue() {
        return batchTypeValue;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeductRemark() {
        return deductRemark;
    }

    /**
     * payStatus is a String rather than an enum or int, so any status value the setter receives is
     * stored unchecked.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public void setBatchTypeValue(String batchTypeValue) {
        this.batchTypeValue = batchTypeValue;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeductRemark(String deductRemark) {
        this.deductRemark = deductRemark;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
