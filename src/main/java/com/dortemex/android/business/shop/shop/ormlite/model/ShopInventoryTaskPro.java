/*
 * Represents one product row of a shop inventory task, stored through ORMLite. Only five fields
 * carry @DatabaseField, and PKID is the id column. The remaining fields exist only on the object:
 * ORMLite neither stores nor loads them. Getters and setters are plain accessors, apart from the
 * null-to-zero mapping in getOccupancy.
 */
package com.dortemex.android.business.shop.shop.ormlite.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ShopInventoryTaskPro implements Serializable {
    @DatabaseField
    private String Name;
    @DatabaseField
    private String PID;
    @DatabaseField
    private Integer AvailableQuantity;
    @DatabaseField
    private String ShopInventoryTaskID;
    /**
     * PKID is the ORMLite id column, so id-based lookups and updates go through this string, and
     * two objects with the same PKID map to one row.
     */
    @DatabaseField(id = true)
    private String PKID;
    private Integer Occupancy;
    private Integer RealNum;
    private int RelationID;
    private Integer ChangeNum;
    private String ChangeText;
    private double CostPrice;
    private double TotalCost;
    private String Remark;
    private int InvID;
    private int StockNum;
    private String CreatedTime;
    private int StockAvailableQuantity;
    private String CreatedBy;
    private String UpdatedBy;
    private String UpdatedTime;
    private int StockOccupancy;

    public Integer getAvailableQuantity() {
        return AvailableQuantity;
    }

    public Integer getChangeNum() {
        return ChangeNum;
    }

    public String getChangeText() {
        return ChangeText;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public int getInvID() {
        return InvID;
    }


    public String getName() {
        return Name;
    }

    /**
     * Returns the Integer field as int, and 0 while it was never set.
     */
    public int getOccupancy() {
        return Occupancy == null ? 0 : Occupancy;
    }

    public String getPID() {
        return PID;
    }

    public String getPKID() {
        return PKID;
    }

    /**
     * RealNum and ChangeNum are boxed, so these getters return null until their setters run; code
     * that unboxes them must check first, unlike getOccupancy, which maps null to 0.
     */
    public Integer getRealNum() {
        return RealNum;
    }

    public int getRelationID() {
        return RelationID;
    }

    public String getRemark() {
        return Remark;
    }

    public String getShopInventoryTaskID() {
        return ShopInventoryTaskID;
    }

    public int getStockAvailableQuantity() {
        return StockAvailableQuantity;
    }

    public int getStockNum() {
        return StockNum;
    }

    public int getStockOccupancy() {
        return StockOccupancy;
    }

    public double getTotalCost() {
        return TotalCost;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    /**
     * Unlike setChangeNum, setRealNum and setOccupancy, this setter takes an Integer, so null can
     * be stored and later returned by getAvailableQuantity.
     */
    public void setAvailableQuantity(Integer availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    /**
     * The primitive parameter is boxed on assignment, so once this setter has run the field can no
     * longer be cleared back to null through the setter.
     */
    public void setChangeNum(int changeNum) {
        ChangeNum = changeNum;
    }

    public void setChangeText(String changeText) {
        ChangeText = changeText;
    }

    public void setCostPrice(double costPrice) {
        CostPrice = costPrice;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setInvID(int invID) {
        InvID = invID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOccupancy(int occupancy) {
        Occupancy = occupancy;
    }

    public void setPID(String pid) {
        this.PID = pid;
    }

    public void setPKID(String pkid) {
        this.PKID = pkid;
    }

    public void setRealNum(int realNum) {
        RealNum = realNum;
    }

    public void setRelationID(int relationID) {
        RelationID = relationID;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setShopInventoryTaskID(String shopInventoryTaskID) {
        ShopInventoryTaskID = shopInventoryTaskID;
    }

    public void setStockAvailableQuantity(int stockAvailableQuantity) {
        StockAvailableQuantity = stockAvailableQuantity;
    }

    public void setStockNum(int stockNum) {
        StockNum = stockNum;
    }

    public void setStockOccupancy(int stockOccupancy) {
        StockOccupancy = stockOccupancy;
    }

    public void setTotalCost(double totalCost) {
        TotalCost = totalCost;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public void setUpdatedTime(String updatedTime) {
        UpdatedTime = updatedTime;
    }

}
