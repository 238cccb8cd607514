/*
 * Holds a shielding level string and a list of reason strings and carries them through an Android
 * Parcel, level first and reasons second in both writeToParcel and the Parcel constructor.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewMaintenanceBlackInfoModel implements Parcelable {

    private String shieldingLevel;
    private List<String> reasons;

    public List<String> getReasons() {
        return reasons;
    }

    public String getShieldingLevel() {
        return shieldingLevel;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public void setShieldingLevel(String shieldingLevel) {
        this.shieldingLevel = shieldingLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shieldingLevel);
        // writeStringList writes a null list as -1 and createStringArrayList reads that back as
        // null, so a missing list stays null rather than becoming empty; null entries inside the
        // list are kept as null too.
        dest.writeStringList(this.reasons);
    }

    public NewMaintenanceBlackInfoModel() {
    }

    protected NewMaintenanceBlackInfoModel(Parcel in) {
        this.shieldingLevel = in.readString();
        this.reasons = in.createStringArrayList();
    }

    public static final Parcelable.Creator<NewMaintenanceBlackInfoModel> CREATOR = new Parcelable.Creator<NewMaintenanceBlackInfoModel>() {
        @Override
        public NewMaintenanceBlackInfoModel createFromParcel(Parcel source) {
            return new NewMaintenanceBlackInfoModel(source);
        }

        @Override
        public NewMaintenanceBlackInfoModel[] newArray(int size) {
            return new NewMaintenanceBlackInfoModel[size];
        }
    };
}
