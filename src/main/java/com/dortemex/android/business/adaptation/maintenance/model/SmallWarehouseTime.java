/*
 * Pairs a SKU id with an expected arrival time string, and can travel either as a Parcelable or as
 * a Serializable. The Parcel constructor reads skuId then expectedArrivedTime, matching
 * writeToParcel. The time stays a raw string, with no parsing or format check.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Default Java serialization covers both String fields; the static CREATOR is not part of the
 * serialized form.
 */
public class SmallWarehouseTime implements Parcelable, Serializable {

    private String skuId;
    private String expectedArrivedTime;

    protected SmallWarehouseTime(Parcel in) {
        skuId = in.readString();
        expectedArrivedTime = in.readString();
    }

    public static final Creator<SmallWarehouseTime> CREATOR = new Creator<SmallWarehouseTime>() {
        @Override
        public SmallWarehouseTime createFromParcel(Parcel in) {
            return new SmallWarehouseTime(in);
        }

        @Override
        public SmallWarehouseTime[] newArray(int size) {
            return new SmallWarehouseTime[size];
        }
    };

    public String getExpectedArrivedTime() {
        return expectedArrivedTime;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setExpectedArrivedTime(String expectedArrivedTime) {
        this.expectedArrivedTime = expectedArrivedTime;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor above.
        dest.writeString(skuId);
        dest.writeString(expectedArrivedTime);
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public SmallWarehouseTime() {
    }
}
