/*
 * Holds two flags, a count and a task number string, and moves them through an Android Parcel,
 * with writeToParcel and the Parcel constructor kept as mirror images.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceBatteryRequireModel implements Parcelable {

    private boolean exist;
    private int noUseNum;
    private boolean createSuccess;
    private String taskNumber;

    public int getNoUseNum() {
        return noUseNum;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public boolean isCreateSuccess() {
        return createSuccess;
    }

    public boolean isExist() {
        return exist;
    }

    public void setCreateSuccess(boolean createSuccess) {
        this.createSuccess = createSuccess;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setNoUseNum(int noUseNum) {
        this.noUseNum = noUseNum;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is exist, noUseNum, createSuccess, taskNumber; the constructor must read in
     * exactly that order, since a Parcel carries no field names and a mismatch silently assigns
     * bytes to the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 for true and 0 for false, and are read back as true
        // for any non-zero byte.
        dest.writeByte(this.exist ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noUseNum);
        dest.writeByte(this.createSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.taskNumber);
    }

    public MaintenanceBatteryRequireModel() {
    }

    protected MaintenanceBatteryRequireModel(Parcel in) {
        this.exist = in.readByte() != 0;
        this.noUseNum = in.readInt();
        this.createSuccess = in.readByte() != 0;
        // readString returns null when null was written, so a missing task number survives the
        // round trip as null.
        this.taskNumber = in.readString();
    }

    public static final Parcelable.Creator<MaintenanceBatteryRequireModel> CREATOR = new Parcelable.Creator<MaintenanceBatteryRequireModel>() {
        @Override
        public MaintenanceBatteryRequireModel createFromParcel(Parcel source) {
            return new MaintenanceBatteryRequireModel(source);
        }

        @Override
        public MaintenanceBatteryRequireModel[] newArray(int size) {
            return new MaintenanceBatteryRequireModel[size];
        }
    };
}
