/*
 * One cancel-reason option, an int code with a description, made Parcelable so it can be passed
 * between Android components.
 */
package com.dortemex.android.business.welcome.arrive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReverseCancelReasonOptionModel implements Parcelable {
    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Code is written before desc, and the Parcel constructor reads in that same order;
        // swapping either side alone would read string data as an int.
        dest.writeInt(this.code);
        dest.writeString(this.desc);
    }

    public ReverseCancelReasonOptionModel() {
    }

    protected ReverseCancelReasonOptionModel(Parcel in) {
        this.code = in.readInt();
        this.desc = in.readString();
    }

    /**
     * Static factory Android uses to rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ReverseCancelReasonOptionModel> CREATOR = new Parcelable.Creator<ReverseCancelReasonOptionModel>() {
        @Override
        public ReverseCancelReasonOptionModel createFromParcel(Parcel source) {
            return new ReverseCancelReasonOptionModel(source);
        }

        @Override
        public ReverseCancelReasonOptionModel[] newArray(int size) {
            return new ReverseCancelReasonOptionModel[size];
        }
    };
}
