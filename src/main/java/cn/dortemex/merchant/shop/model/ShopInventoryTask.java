/*
 * Serializable bean for one inventory-count task. It holds task, plan and shop identifiers, dates,
 * status, audit fields and two integer counters, each exposed through a getter and setter. Nothing
 * here validates or converts the values.
 */
package cn.dortemex.merchant.shop.model;

import java.io.Serializable;

public class ShopInventoryTask implements Serializable {

    private String PKID;//盘点任务ID
    private String PlanID;//盘点计划ID
    private String PlanName;//盘点计划名称
    /**
     * Unlike the other ids this one is an int, so it reads 0 when never set.
     */
    private int ShopID;//门店ID
    private String ShopName;//门店名称
    /**
     * Dates and times are held as raw strings; nothing here parses them or checks their format.
     */
    private String PlanDate;//盘点任务创建日期
    private String InvDate;//盘点开始日期
    /**
     * A plain int with no range check; any value the setter receives is kept.
     */
    private int PlanType;//盘点范围
    private String Status;//盘点状态
    private String Remark;//备注
    private String CreatedBy;//创建人
    private String UpdatedBy;//修改人
    private String CreatedTime;//创建时间
    private String UpdatedTime;//修改时间
    private int TotalCount;
    /**
     * An int rather than a boolean, so values other than 0 and 1 can be stored unchanged.
     */
    private int IsShopInventoryFlag;

    public String getPKID() {
        return PKID;
    }

    /**
     * The parameter shadows the field here, so this. is required; the other setters use parameter
     * names that differ in case from the capitalised fields and assign directly.
     */
    public void setPKID(String PKID) {
        this.PKID = PKID;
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

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public String getInvDate() {
        return InvDate;
    }

    public void setInvDate(String invDate) {
        InvDate = invDate;
    }

    public int getPlanType() {
        return PlanType;
    }

    public void setPlanType(int planType) {
        PlanType = planType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        UpdatedTime = updatedTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getIsShopInventoryFlag() {
        return IsShopInventoryFlag;
    }

    public void setIsShopInventoryFlag(int isShopInventoryFlag) {
        IsShopInventoryFlag = isShopInventoryFlag;
    }
}
