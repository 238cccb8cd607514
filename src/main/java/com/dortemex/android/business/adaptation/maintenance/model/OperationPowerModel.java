/*
 * Carries three independent permission flags, delete, modify and replace, which can pass between
 * Android components as a Parcelable or through Java serialization. writeToParcel and the
 * protected Parcel constructor must handle the flags in the same order, and the platform calls
 * CREATOR to rebuild instances.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description: 操作权限
 */
public class OperationPowerModel implements Parcelable, Serializable {
    private boolean delete;
    private boolean modify;
    private boolean replace;

    public boolean isDelete() {
        return delete;
    }

    public boolean isModify() {
        return modify;
    }

    public boolean isReplace() {
        return replace;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    /**
     * The no-argument constructor leaves every flag false.
     */
    public OperationPowerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 for true and 0 for false. For example, delete=true,
        // modify=false, replace=true writes the bytes 1, 0, 1.
        dest.writeByte(this.delete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.modify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.replace ? (byte) 1 : (byte) 0);
    }

    protected OperationPowerModel(Parcel in) {
        // Reads in the exact write order and treats any non-zero byte as true. Swapping two of
        // these lines would put one flag's value into another.
        this.delete = in.readByte() != 0;
        this.modify = in.readByte() != 0;
        this.replace = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OperationPowerModel> CREATOR = new Parcelable.Creator<OperationPowerModel>() {
        @Override
        public OperationPowerModel createFromParcel(Parcel source) {
            return new OperationPowerModel(source);
        }

        @Override
        public OperationPowerModel[] newArray(int size) {
            return new OperationPowerModel[size];
        }
    };
}
