/*
 * Parcelable record of a phone number and a receive id. The fields are public as well as having
 * accessors, so any code can change them directly.
 */
package com.dortemex.android.business.welcome.arrive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopTodayRecordModel implements Parcelable {
    public String phoneNum;//手机号
    public int receiveId;

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public ShopTodayRecordModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string then int, matching the read order in the Parcel constructor.
        dest.writeString(this.phoneNum);
        dest.writeInt(this.receiveId);
    }

    public ShopTodayRecordModel(Parcel in) {
        // A null parcel is tolerated: the object is left with a null phone number and receiveId 0
        // instead of throwing.
        if (in != null) {
            this.phoneNum = in.readString();
            this.receiveId = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShopTodayRecordModel> CREATOR = new Parcelable.Creator<ShopTodayRecordModel>() {
        @Override
        public ShopTodayRecordModel createFromParcel(Parcel source) {
            return new ShopTodayRecordModel(source);
        }

        @Override
        public ShopTodayRecordModel[] newArray(int size) {
            return new ShopTodayRecordModel[size];
        }
    };
}
