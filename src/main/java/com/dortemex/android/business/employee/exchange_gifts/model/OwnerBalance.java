/*
 * Plain holder for one balance entry: an adjustment sum, a balance pkid, brand and owner IDs, a
 * rank, and owner, ownership type and shop names. The fields have package access, so code in this
 * package may set them directly as well as through the copy-only setters.
 */
package com.dortemex.android.business.employee.exchange_gifts.model;

public class OwnerBalance {
    /**
     * adjustmentSum is an int, so it cannot hold sums outside the int range, and like every int
     * field here it reads 0 when unset.
     */
    int adjustmentSum;
    int balancePKID;
    int brandID;
    int ownerID;
    /**
     * rank is stored as given; nothing in this class sorts entries or checks the value.
     */
    int rank;
    String ownType;
    String ownerName;
    String shopName;

    public int getAdjustmentSum() {
        return adjustmentSum;
    }

    public int getBalancePKID() {
        return balancePKID;
    }

    public int getBrandID() {
        return brandID;
    }

    public String getOwnType() {
        return ownType;
    }

    public int getOwnerID() {
        return ownerID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getRank() {
        return rank;
    }

    public String getShopName() {
        return shopName;
    }

    public void setAdjustmentSum(int adjustmentSum) {
        this.adjustmentSum = adjustmentSum;
    }

    public void setBalancePKID(int balancePKID) {
        this.balancePKID = balancePKID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public void setOwnType(String ownType) {
        this.ownType = ownType;
    }

    public void setOwnerID(int ownerID) {
        this.ownerID = ownerID;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
