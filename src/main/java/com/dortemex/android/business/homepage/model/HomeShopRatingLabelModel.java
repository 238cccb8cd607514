/*
 * Holds a name and value pair and makes it Parcelable so Android can pass it between components.
 */
package com.dortemex.android.business.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeShopRatingLabelModel implements Parcelable {

    private String name;
    private String value;

    /**
     * Rebuilds instances through the protected Parcel constructor. HomeShopRatingModel also uses
     * it to read back its label list.
     */
    public static final Creator<HomeShopRatingLabelModel> CREATOR = new Creator<HomeShopRatingLabelModel>() {
        @Override
        public HomeShopRatingLabelModel createFromParcel(Parcel in) {
            return new HomeShopRatingLabelModel(in);
        }

        @Override
        public HomeShopRatingLabelModel[] newArray(int size) {
            return new HomeShopRatingLabelModel[size];
        }
    };

    public HomeShopRatingLabelModel() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes value before name. The Parcel constructor reads them back in this same order, so
        // changing only one side would swap the two fields.
        dest.writeString(this.value);
        dest.writeString(this.name);
    }

    protected HomeShopRatingLabelModel(Parcel in) {
        this.value = in.readString();
        this.name = in.readString();
    }
}
