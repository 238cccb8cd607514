/*
 * Holds a blacklist-info model and a shielding-level string, and lets them be passed between
 * Android components through Parcel. The no-argument constructor leaves both fields null.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, blacklistInfo
 * then shieldingLevel, so that CREATOR can rebuild an equal copy.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewMaintenanceExtendedInfoModel implements Parcelable {

    private NewMaintenanceBlackInfoModel blacklistInfo;
    private String shieldingLevel;

    public NewMaintenanceExtendedInfoModel() {
    }


    public NewMaintenanceBlackInfoModel getBlacklistInfo() {
        return blacklistInfo;
    }

    public String getShieldingLevel() {
        return shieldingLevel;
    }

    public void setBlacklistInfo(NewMaintenanceBlackInfoModel blacklistInfo) {
        this.blacklistInfo = blacklistInfo;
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
        // Null fields are allowed here: writeParcelable and writeString both encode null, and the
        // matching reads return null.
        dest.writeParcelable(this.blacklistInfo, flags);
        dest.writeString(this.shieldingLevel);
    }

    protected NewMaintenanceExtendedInfoModel(Parcel in) {
        // The nested model's class loader is passed so that its Parcelable creator can be found
        // when reading.
        this.blacklistInfo = in.readParcelable(NewMaintenanceBlackInfoModel.class.getClassLoader());
        this.shieldingLevel = in.readString();
    }

    public static final Parcelable.Creator<NewMaintenanceExtendedInfoModel> CREATOR = new Parcelable.Creator<NewMaintenanceExtendedInfoModel>() {
        @Override
        public NewMaintenanceExtendedInfoModel createFromParcel(Parcel source) {
            return new NewMaintenanceExtendedInfoModel(source);
        }

        @Override
        public NewMaintenanceExtendedInfoModel[] newArray(int size) {
            return new NewMaintenanceExtendedInfoModel[size];
        }
    };
}
