/*
 * Holds one store coupon: proof id, name, prefix, a numeric coupon type and whether it can be
 * used. It can pass between Android components as a Parcelable or through Java serialization.
 * writeToParcel and the protected Parcel constructor must process the five fields in the same
 * order, and the platform calls CREATOR to rebuild it.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description: 门店优惠劵bean
 */
public class ShopCoupon implements Parcelable, Serializable {

    private String proofId;
    private String name;
    private String prefix;
    /**
     * A plain int with no range check, 0 when unset.
     */
    private int couponType;
    /**
     * False by default, so a coupon built with the no-argument constructor counts as not usable
     * until setCanUse(true) is called.
     */
    private boolean canUse;

    public ShopCoupon() {
    }

    public int getCouponType() {
        return couponType;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getProofId() {
        return proofId;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setProofId(String proofId) {
        this.proofId = proofId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.proofId);
        dest.writeString(this.name);
        dest.writeString(this.prefix);
        dest.writeInt(this.couponType);
        // canUse is written as a single byte, 1 for true and 0 for false. The reader maps any
        // non-zero byte back to true.
        dest.writeByte(this.canUse ? (byte) 1 : (byte) 0);
    }

    protected ShopCoupon(Parcel in) {
        this.proofId = in.readString();
        this.name = in.readString();
        this.prefix = in.readString();
        this.couponType = in.readInt();
        // Reads in write order: the three strings, then the int, then the byte. Reordering either
        // side would misread every later field.
        this.canUse = in.readByte() != 0;
    }

    public static final Creator<ShopCoupon> CREATOR = new Creator<ShopCoupon>() {
        @Override
        public ShopCoupon createFromParcel(Parcel source) {
            return new ShopCoupon(source);
        }

        @Override
        public ShopCoupon[] newArray(int size) {
            return new ShopCoupon[size];
        }
    };
}
