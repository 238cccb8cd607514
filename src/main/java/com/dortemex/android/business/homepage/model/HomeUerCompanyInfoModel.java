/*
 * Holds an account name and an avatar string and makes them Parcelable so the pair can travel
 * between Android components.
 */
package com.dortemex.android.business.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeUerCompanyInfoModel implements Parcelable {

    private String accountName;
    private String avatar;      //头像图片URL

    /**
     * Passes each Parcel to the protected constructor, which rebuilds the object field by field.
     */
    public static final Creator<HomeUerCompanyInfoModel> CREATOR = new Creator<HomeUerCompanyInfoModel>() {
        @Override
        public HomeUerCompanyInfoModel createFromParcel(Parcel in) {
            return new HomeUerCompanyInfoModel(in);
        }

        @Override
        public HomeUerCompanyInfoModel[] newArray(int size) {
            return new HomeUerCompanyInfoModel[size];
        }
    };

    /**
     * The public no-argument constructor leaves both fields null, for building the object through
     * setters.
     */
    public HomeUerCompanyInfoModel() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes accountName before avatar. The Parcel constructor must read them in the same
        // order, or the two strings swap.
        dest.writeString(this.accountName);
        dest.writeString(this.avatar);
    }

    protected HomeUerCompanyInfoModel(Parcel in) {
        this.accountName = in.readString();
        this.avatar = in.readString();
    }
}
