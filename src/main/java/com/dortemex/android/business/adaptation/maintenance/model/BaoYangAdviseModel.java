/*
 * Parcelable that carries an int advice result, a message and a package type between Android
 * components.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaoYangAdviseModel implements Parcelable {
    private int adviseResult;
    private String message;
    private String packageType;

    public BaoYangAdviseModel() {
    }

    public int getAdviseResult() {
        return adviseResult;
    }

    public String getMessage() {
        return message;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setAdviseResult(int adviseResult) {
        this.adviseResult = adviseResult;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor, which reads the int and then the
        // two strings in the same sequence. Reordering one side only would mix up the fields.
        dest.writeInt(this.adviseResult);
        dest.writeString(this.message);
        dest.writeString(this.packageType);
    }

    protected BaoYangAdviseModel(Parcel in) {
        this.adviseResult = in.readInt();
        this.message = in.readString();
        this.packageType = in.readString();
    }

    /**
     * Android looks up the static CREATOR to rebuild instances from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<BaoYangAdviseModel> CREATOR = new Creator<BaoYangAdviseModel>() {
        @Override
        public BaoYangAdviseModel createFromParcel(Parcel source) {
            return new BaoYangAdviseModel(source);
        }

        @Override
        public BaoYangAdviseModel[] newArray(int size) {
            return new BaoYangAdviseModel[size];
        }
    };
}
