/*
 * Mutable record of one point entry that gathers an adjustment, two timestamps, two rates, owner
 * and shop names, a product, and source and ticket references. Every field is private and reached
 * only through a getter and a setter that copy the value. Unlike some beans in this package, it is
 * not Serializable.
 */
package com.dortemex.android.business.employee.exchange_gifts.model;

public class PointRecord {
    /**
     * adjustment is a String rather than a number, so any arithmetic on it needs parsing by the
     * caller, which must handle null and non-numeric text.
     */
    private String     adjustment;
    /**
     * createdTime and pointTime are longs kept as given; this class fixes no unit or epoch for
     * them, and an unset value reads 0.
     */
    private long       createdTime;
    /**
     * rate and expansionRate are doubles, so binary rounding applies; for example 0.1 + 0.2 gives
     * 0.30000000000000004, which shows up if these are multiplied into point amounts.
     */
    private double     expansionRate;
    private String     ownName;
    private String     ownType;
    private int        pkid;
    /**
     * pointBalanceID has the same int type as OwnerBalance's balancePKID, but no code here links a
     * record to a balance.
     */
    private int        pointBalanceID;
    private long       pointTime;
    private String     productID;
    private double     rate;
    private String     remark;
    private String     shopName;
    /**
     * The source IDs and the ticket ID are strings, so compare them with equals rather than ==.
     */
    private String     sourceDetailID;
    private String     sourceID;
    private String     sourceType;
    private String     sourceValue;
    private String     ticketID;

    public String getAdjustment() {
        return adjustment;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public double getExpansionRate() {
        return expansionRate;
    }

    public String getOwnName() {
        return ownName;
    }

    public String getOwnType() {
        return ownType;
    }

    public int getPkid() {
        return pkid;
    }

    public int getPointBalanceID() {
        return pointBalanceID;
    }

    public long getPointTime() {
        return pointTime;
    }

    public String getProductID() {
        return productID;
    }

    public double getRate() {
        return rate;
    }

    public String getRemark() {
        return remark;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSourceDetailID() {
        return sourceDetailID;
    }

    public String getSourceID() {
        return sourceID;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceValue() {
        return sourceValue;
    }

    public String getTicketID() {
        return ticketID;
    }

    public void setAdjustment(String adjustment) {
        this.adjustment = adjustment;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setExpansionRate(double expansionRate) {
        this.expansionRate = expansionRate;
    }

    public void setOwnName(String ownName) {
        this.ownName = ownName;
    }

    public void setOwnType(String ownType) {
        this.ownType = ownType;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setPointBalanceID(int pointBalanceID) {
        this.pointBalanceID = pointBalanceID;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSourceDetailID(String sourceDetailID) {
        this.sourceDetailID = sourceDetailID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceValue(String sourceValue) {
        this.sourceValue = sourceValue;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }
}
