/*
 * Serializable record of one shop inventory plan: ids, plan name, date and type, remark, total
 * count, status, creation and update details, inventory date and a category flag. It has no logic;
 * each accessor copies one field in or out unchanged, with dates and times kept as raw strings and
 * numeric fields reading 0 when unset.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * changing fields changes it for instances already serialized.
 */
public class ShopInventoryTask implements Serializable {

    /**
     * 部门Id
     */
    private int ShopID;

    /**
     * 计划编号
     */
    private String PlanID;

    /**
     * 计划名称
     */
    private String PlanName;

    /**
     * 计划日期
     */
    private String PlanDate;

    /**
     * 计划类型
     */
    private int PlanType;

    /**
     * 备注
     */
    private String Remark;

    /**
     * 总数量
     */
    private int TotalCount;

    /**
     * 状态
     */
    private String Status;

    /**
     * Creation and update times and authors are stored as given, with no parsing or format checks.
     */
    private String CreatedTime;
    private String CreatedBy;
    private String UpdatedTime;
    private String UpdatedBy;


    /**
     * 主键Id
     */
    private String PKID;

    /**
     * 盘库日期
     */
    private String InvDate;

    /**
     * 是否商品类别盘库
     */
    private int IsShopInventoryFlag;

    /**
     * ShopID is an int while PKID and PlanID are strings; an unset ShopID reads as 0, not null.
     */
    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getPlanID() {
        return PlanID;
    }

    public void setPlanID(String planID) {
        PlanID = planID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public int getPlanType() {
        return PlanType;
    }

    public void setPlanType(int planType) {
        PlanType = planType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * An int, so an unset count reads as 0.
     */
    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Status is held as a string, unlike the int PlanType, so callers compare it as text.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        UpdatedTime = updatedTime;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }
    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public String getInvDate() {
        return InvDate;
    }

    public void setInvDate(String invDate) {
        InvDate = invDate;
    }

    /**
     * An int rather than a boolean; it reads 0 when never set.
     */
    public int getIsShopInventoryFlag() {
        return IsShopInventoryFlag;
    }

    public void setIsShopInventoryFlag(int isShopInventoryFlag) {
        IsShopInventoryFlag = isShopInventoryFlag;
    }
}
