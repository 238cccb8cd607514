/*
 * Serializable record of one product line in a shop inventory task, holding stock counts,
 * occupancy, counted and changed quantities, costs and audit fields. Only ShopInventoryTaskID,
 * PKID, PID, Name and AvailableQuantity are marked with ORMLite's DatabaseField, so only those are
 * stored as columns; the other fields live only in memory and in Java serialization. The getters
 * and setters map onto the fields with a mix of primitive and boxed types.
 */
package com.dortemex.android.midlib.lanhu.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ShopInventoryTaskPro implements Serializable {

    @DatabaseField
    private String ShopInventoryTaskID;

    /**
     * id = true makes PKID the primary key column, so two records with the same PKID refer to the
     * same row.
     */
    @DatabaseField(id = true)
    private String PKID;

    /**
     * Not annotated, so ORMLite does not store it; it reads as 0 until set.
     */
    private int  InvID;
    ;
    @DatabaseField
    private String PID;

    @DatabaseField
    private String Name;

    private   int  StockNum;

    private   int StockOccupancy;

    private   int StockAvailableQuantity;
    ;

    /**
     * Boxed fields start as null, not 0; getOccupancy turns null into 0, but getAvailableQuantity,
     * getRealNum and getChangeNum return null unchanged.
     */
    private   Integer Occupancy;
    ;
    /**
     * The only numeric column stored by ORMLite; because it is an Integer, a null can be saved and
     * read back.
     */
    @DatabaseField
    private Integer AvailableQuantity;
    ;

    private   Integer RealNum;
    ;
    private   Integer ChangeNum;
    ;

    /**
     * setTotalCost sets TotalCost on its own, and nothing in this class computes it from
     * CostPrice.
     */
    private   double CostPrice;
    ;
    private   double TotalCost;
    ;

    private String ChangeText;

    private int RelationID;

    private String Remark;

    private String CreatedBy;

    /**
     * Timestamps are plain strings, and no parsing or format check happens here.
     */
    private String CreatedTime;

    private String UpdatedBy;

    private String UpdatedTime;

    public String getShopInventoryTaskID() {
        return ShopInventoryTaskID;
    }

    public void setShopInventoryTaskID(String shopInventoryTaskID) {
        ShopInventoryTaskID = shopInventoryTaskID;
    }

    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public int getInvID() {
        return InvID;
    }

    public void setInvID(int invID) {
        InvID = invID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int stockNum) {
        StockNum = stockNum;
    }

    public int getStockOccupancy() {
        return StockOccupancy;
    }

    public void setStockOccupancy(int stockOccupancy) {
        StockOccupancy = stockOccupancy;
    }

    public int getStockAvailableQuantity() {
        return StockAvailableQuantity;
    }

    public void setStockAvailableQuantity(int stockAvailableQuantity) {
        StockAvailableQuantity = stockAvailableQuantity;
    }

    /**
     * Occupancy is boxed but returned as int here, so this returns 0 until
     * setOccupancy has been called.
     */
    public int getOccupancy() {
        return Occupancy == null ? 0 : Occupancy;
    }

    public void setOccupancy(int occupancy) {
        Occupancy = occupancy;
    }

    public Integer getAvailableQuantity() {
        return AvailableQuantity;
    }

    /**
     * Unlike setRealNum, setChangeNum and setOccupancy, this setter takes an Integer, so it can
     * store null.
     */
    public void setAvailableQuantity(Integer availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public Integer getRealNum() {
        return RealNum;
    }

    /**
     * Takes an int that is boxed on assignment, so once RealNum is set, this setter cannot put it
     * back to null; setChangeNum works the same way.
     */
    public void setRealNum(int realNum) {
        RealNum = realNum;
    }

    public Integer getChangeNum() {
        return ChangeNum;
    }

    public void setChangeNum(int changeNum) {
        ChangeNum = changeNum;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(double costPrice) {
        CostPrice = costPrice;
    }

    public double getTotalCost() {
        return TotalCost;
    }

    public void setTotalCost(double totalCost) {
        TotalCost = totalCost;
    }

    public String getChangeText() {
        return ChangeText;
    }

    public void setChangeText(String changeText) {
        ChangeText = changeText;
    }

    public int getRelationID() {
        return RelationID;
    }

    public void setRelationID(int relationID) {
        RelationID = relationID;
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

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        UpdatedTime = updatedTime;
    }
}
