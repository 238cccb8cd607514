/*
 * Holds one opinion record (a time, an advice text and an operator, all kept as strings) and lets
 * it travel inside an Android Parcel. The read order in the Parcel constructor must match the
 * write order in writeToParcel, or the three values land in the wrong fields.
 */
package com.dortemex.android.business.quotation.quotationv1.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OpinionOperateModel implements Parcelable {

    /**
     * 操作时间
     */
    private String operatingTime;
    /**
     * 操作建议
     */
    private String operationalAdvice;
    /**
     * 操作人
     */
    private String operator;

    public OpinionOperateModel() {
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them. A field that was
     * null when written comes back as null.
     */
    protected OpinionOperateModel(Parcel in) {
        operatingTime = in.readString();
        operationalAdvice = in.readString();
        operator = in.readString();
    }

    /**
     * Parcel readers such as readParcelable and createTypedArrayList use this to rebuild
     * instances. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<OpinionOperateModel> CREATOR = new Creator<OpinionOperateModel>() {
        @Override
        public OpinionOperateModel createFromParcel(Parcel in) {
            return new OpinionOperateModel(in);
        }

        @Override
        public OpinionOperateModel[] newArray(int size) {
            return new OpinionOperateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatingTime);
        dest.writeString(operationalAdvice);
        dest.writeString(operator);
    }

    public String getOperatingTime() {
        return operatingTime;
    }

    public void setOperatingTime(String operatingTime) {
        this.operatingTime = operatingTime;
    }

    public String getOperationalAdvice() {
        return operationalAdvice;
    }

    public void setOperationalAdvice(String operationalAdvice) {
        this.operationalAdvice = operationalAdvice;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
