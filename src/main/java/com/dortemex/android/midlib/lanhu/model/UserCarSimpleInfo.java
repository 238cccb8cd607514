package com.dortemex.android.midlib.lanhu.model;

import android.os.Parcel;

/**
 * The customer and car at the head of the quotation and check screens: the check screens'
 * {@link com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo} plus the car's
 * VIN, which the quotation screens read.
 */
public class UserCarSimpleInfo extends com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo {

    private String vinCode;

    public UserCarSimpleInfo() {
    }

    protected UserCarSimpleInfo(Parcel in) {
        super(in);
        vinCode = in.readString();
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(vinCode);
    }

    public static final Creator<UserCarSimpleInfo> CREATOR = new Creator<UserCarSimpleInfo>() {
        @Override
        public UserCarSimpleInfo createFromParcel(Parcel in) {
            return new UserCarSimpleInfo(in);
        }

        @Override
        public UserCarSimpleInfo[] newArray(int size) {
            return new UserCarSimpleInfo[size];
        }
    };
}
