/*
 * A filter tag for the arrival list that can be passed through an Android Parcel, for example
 * inside an Intent or a Bundle. It holds whether the tag is selected, a key, a display name and
 * two counts kept as strings. writeToParcel and the Parcel constructor must agree on field order,
 * and CREATOR is the entry point Android uses to rebuild instances.
 */
package com.dortemex.android.business.welcome.arrive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArriveShopListQueryTagModel implements Parcelable {

    private boolean chosen;
    private String count;
    private String key;
    private String name;
    private String showCount;

    public ArriveShopListQueryTagModel() {
    }
    /**
     * Sets only name and count; key and showCount stay null and chosen stays false until their
     * setters are called.
     */
    public ArriveShopListQueryTagModel(String name,String count){
        this.name=name;
        this.count=count;
    }

    public boolean getChosen() {
        return this.chosen;
    }

    public String getCount() {
        return this.count;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which fits because every field is a
        // boolean or a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // chosen travels as one byte, 1 for true and 0 for false, which works on every API level
        // because Parcel.writeBoolean only exists from API 29.
        dest.writeByte(this.chosen ? (byte) 1 : (byte) 0);
        // writeString accepts null, so a null count, key, name or showCount comes back as null
        // after the round trip.
        dest.writeString(this.count);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.showCount);
    }

    /**
     * Reads must follow writeToParcel exactly: chosen, count, key, name, showCount. A field added on one side
     * must be added at the same position on the other, or every later field shifts.
     */
    protected ArriveShopListQueryTagModel(Parcel in) {
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.chosen = in.readByte() != 0;
        this.count = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.showCount = in.readString();
    }

    /**
     * Android looks for a public static field named exactly CREATOR on every Parcelable; without
     * it, unparceling this type throws.
     */
    public static final Parcelable.Creator<ArriveShopListQueryTagModel> CREATOR = new Parcelable.Creator<ArriveShopListQueryTagModel>() {
        @Override
        public ArriveShopListQueryTagModel createFromParcel(Parcel source) {
            return new ArriveShopListQueryTagModel(source);
        }

        @Override
        public ArriveShopListQueryTagModel[] newArray(int size) {
            return new ArriveShopListQueryTagModel[size];
        }
    };
}
