/*
 * Describes a gift attached to a product: a title and description, a quantity, the SKU and a
 * MaintenanceTag. It can pass between Android components as a Parcelable or through Java
 * serialization. writeToParcel and the protected Parcel constructor must visit the fields in the
 * same order, and the platform calls CREATOR to rebuild the object.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProductGift implements Parcelable, Serializable {

    private String description;
    private String descriptionTitle;
    /**
     * A primitive int, so an unset quantity reads as 0 rather than null.
     */
    private int num;
    private String skuId;
    private String skuName;
    private MaintenanceTag tag;

    public ProductGift() {
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public int getNum() {
        return num;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public MaintenanceTag getTag() {
        return tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setTag(MaintenanceTag tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is description, descriptionTitle, num, skuId, skuName, tag. The reading
        // constructor depends on exactly this sequence, since a Parcel carries no field names.
        dest.writeString(this.description);
        dest.writeString(this.descriptionTitle);
        dest.writeInt(this.num);
        dest.writeString(this.skuId);
        dest.writeString(this.skuName);
        // writeParcelable writes the tag's class name before its contents. A null tag is written
        // as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.tag, flags);
    }

    protected ProductGift(Parcel in) {
        this.description = in.readString();
        this.descriptionTitle = in.readString();
        this.num = in.readInt();
        this.skuId = in.readString();
        this.skuName = in.readString();
        // Passing the class loader of MaintenanceTag lets the class named in the parcel be found
        // when another component reads it.
        this.tag = in.readParcelable(MaintenanceTag.class.getClassLoader());
    }

    public static final Creator<ProductGift> CREATOR = new Creator<ProductGift>() {
        @Override
        public ProductGift createFromParcel(Parcel source) {
            return new ProductGift(source);
        }

        @Override
        public ProductGift[] newArray(int size) {
            return new ProductGift[size];
        }
    };
}
