/*
 * Parcelable property entry holding an image url, a key and a display value, which also serves as
 * an item for a multi-type list adapter through MultiItemEntity. getListItemType picks the row
 * kind: 0 when imageUrl is null or empty, and 1 otherwise. Fields are parcelled in the order
 * imageUrl, key, displayValue in both writeToParcel and the Parcel constructor, and the two must
 * stay matched.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 单个属性
 */
public class SingleProperty implements Parcelable, MultiItemEntity {

    /**
     * Declared before the fields, which is harmless because it only calls the Parcel constructor
     * when a parcel is read.
     */
    public static final Parcelable.Creator<SingleProperty> CREATOR = new Parcelable.Creator<SingleProperty>() {
        @Override
        public SingleProperty createFromParcel(Parcel source) {
            return new SingleProperty(source);
        }

        @Override
        public SingleProperty[] newArray(int size) {
            return new SingleProperty[size];
        }
    };

    private String imageUrl;
    private String key;
    private String displayValue;

    public String getDisplayValue() {
        return displayValue;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "SingleProperty{" +
                "ImageUrl='" + imageUrl + '\'' +
                ", Key='" + key + '\'' +
                ", DisplayValue='" + displayValue + '\'' +
                '}';
    }

    @Override
    public int getListItemType() {
        // TextUtils.isEmpty treats null and "" alike, so an imageUrl of "" gives type 0. Any
        // non-empty url gives type 1, even a single space.
        return TextUtils.isEmpty(getImageUrl()) ? 0 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the reads in the Parcel constructor below.
        dest.writeString(this.imageUrl);
        dest.writeString(this.key);
        dest.writeString(this.displayValue);
    }

    public SingleProperty() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a missing string comes back as null.
     */
    protected SingleProperty(Parcel in) {
        this.imageUrl = in.readString();
        this.key = in.readString();
        this.displayValue = in.readString();
    }

}
