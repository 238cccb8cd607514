/*
 * Employee id and name that Android can pass through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, int then String, because a Parcel is read
 * back by position with no field names.
 */
package com.dortemex.android.business.checkcar.qualitycheck.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QualityCheckPersonModel implements Parcelable {
    private int employeeId;
    private String employeeName;

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.employeeId);
        dest.writeString(this.employeeName);
    }

    public QualityCheckPersonModel() {
    }

    protected QualityCheckPersonModel(Parcel in) {

        this.employeeId = in.readInt();
        this.employeeName = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<QualityCheckPersonModel> CREATOR = new Parcelable.Creator<QualityCheckPersonModel>() {
        @Override
        public QualityCheckPersonModel createFromParcel(Parcel source) {
            return new QualityCheckPersonModel(source);
        }

        @Override
        public QualityCheckPersonModel[] newArray(int size) {
            return new QualityCheckPersonModel[size];
        }
    };
}
