/*
 * Holds a rating level string and a list of label models, and is Parcelable so the whole rating,
 * labels included, can pass between Android components. The label list is written with
 * writeTypedList and rebuilt with HomeShopRatingLabelModel.CREATOR, so each label must itself be
 * Parcelable.
 */
package com.dortemex.android.business.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeShopRatingModel implements Parcelable {

    private List<HomeShopRatingLabelModel> labels;
    private String level;

    public static final Creator<HomeShopRatingModel> CREATOR = new Creator<HomeShopRatingModel>() {
        @Override
        public HomeShopRatingModel createFromParcel(Parcel in) {
            return new HomeShopRatingModel(in);
        }

        @Override
        public HomeShopRatingModel[] newArray(int size) {
            return new HomeShopRatingModel[size];
        }
    };

    public HomeShopRatingModel() {

    }

    public List<HomeShopRatingLabelModel> getLabels() {
        return labels;
    }

    public String getLevel() {
        return level;
    }

    public void setLabels(List<HomeShopRatingLabelModel> labels) {
        this.labels = labels;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.level);
        // writeTypedList also accepts a null list and writes a marker that createTypedArrayList
        // reads back as null.
        dest.writeTypedList(this.labels);
    }

    protected HomeShopRatingModel(Parcel in) {
        this.level = in.readString();
        // Reads level and then labels, matching the write order. The result is a new list built
        // from the Parcel, not the list that was written.
        this.labels = in.createTypedArrayList(HomeShopRatingLabelModel.CREATOR);
    }
}
