/*
 * Parcelable wrapper that pairs a title with a list of HomePageMonthManageConditionModel items so
 * the group can travel in an Android Parcel. writeToParcel and the Parcel constructor must handle
 * fields in the same order, title first and then the typed list, because Parcel reads are
 * positional.
 */
package com.dortemex.android.business.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomePageMonthManageConditionListModel implements Parcelable {

    private String title;
    private List<HomePageMonthManageConditionModel> itemList;

    public List<HomePageMonthManageConditionModel> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public void setItemList(List<HomePageMonthManageConditionModel> itemList) {
        this.itemList = itemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HomePageMonthManageConditionListModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeTypedList writes each item through that item's own writeToParcel, so the read side
        // must use the same item type's CREATOR.
        dest.writeTypedList(this.itemList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected HomePageMonthManageConditionListModel(Parcel in) {
        this.title = in.readString();
        // Rebuilds the list through the item CREATOR, matching the typed-list write above.
        this.itemList = in.createTypedArrayList(HomePageMonthManageConditionModel.CREATOR);
    }

    public static final Parcelable.Creator<HomePageMonthManageConditionListModel> CREATOR = new Parcelable.Creator<HomePageMonthManageConditionListModel>() {
        @Override
        public HomePageMonthManageConditionListModel createFromParcel(Parcel source) {
            return new HomePageMonthManageConditionListModel(source);
        }

        @Override
        public HomePageMonthManageConditionListModel[] newArray(int size) {
            return new HomePageMonthManageConditionListModel[size];
        }
    };
}
