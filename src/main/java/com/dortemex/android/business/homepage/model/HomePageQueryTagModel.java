/*
 * Carries one query tag, made of a chosen flag, a count kept as text, a key and a name, and makes
 * it Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (chosen, count, key, name), and CREATOR
 * links the two when the platform rebuilds the object.
 */
package com.dortemex.android.business.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageQueryTagModel implements Parcelable {

    public static final Creator<HomePageQueryTagModel> CREATOR = new Creator<HomePageQueryTagModel>() {
        @Override
        public HomePageQueryTagModel createFromParcel(Parcel in) {
            return new HomePageQueryTagModel(in);
        }

        @Override
        public HomePageQueryTagModel[] newArray(int size) {
            return new HomePageQueryTagModel[size];
        }
    };

    private boolean chosen;
    private String count;
    private String key;
    private String name;

    public HomePageQueryTagModel() {
    }

    public boolean getChosen() {
        return chosen;
    }

    public String getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is packed as a byte, 1 for true and 0 for false, because the Parcel
        // constructor reads it back with readByte() != 0.
        dest.writeByte((byte) (this.chosen ? 1 : 0));
        dest.writeString(this.count);
        dest.writeString(this.key);
        dest.writeString(this.name);

    }

    /**
     * Sets only name and count, leaving chosen false and key null.
     */
    public HomePageQueryTagModel(String name, String count) {
        this.name = name;
        this.count = count;
    }

    protected HomePageQueryTagModel(Parcel in) {
        // Any non-zero byte reads as true. The string reads below must follow the write order, or
        // count, key and name land in the wrong fields.
        this.chosen = in.readByte() != 0;
        this.count = in.readString();
        this.key = in.readString();
        this.name = in.readString();
    }

}
