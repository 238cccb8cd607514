/*
 * Describes one part, with its code, name and repaired images, as a Parcelable. This lets it nest
 * inside RubCasuallyModel's part list and inside RubCasuallyRepairResponseModel. A part is built
 * either from a code and a name, which leaves both image fields null, or empty and then filled
 * through setters.
 */
package com.dortemex.android.business.order.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RubCasuallyPartModel implements Parcelable {
    private String partCode;
    private String repairedImage;
    private String partName;
    private List<String> repairedImageList;

    /**
     * Sets only the code and name; repairedImage and repairedImageList stay null until their
     * setters run.
     */
    public RubCasuallyPartModel(String partCode, String partName) {
        this.partCode = partCode;
        this.partName = partName;
    }

    public String getPartCode() {
        return partCode;
    }

    public String getPartName() {
        return partName;
    }

    public String getRepairedImage() {
        return repairedImage;
    }

    public List<String> getRepairedImageList() {
        return repairedImageList;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setRepairedImage(String repairedImage) {
        this.repairedImage = repairedImage;
    }

    public void setRepairedImageList(List<String> repairedImageList) {
        this.repairedImageList = repairedImageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order partCode, repairedImage, partName, repairedImageList must match the
        // reads in the Parcel constructor.
        dest.writeString(this.partCode);
        dest.writeString(this.repairedImage);
        dest.writeString(this.partName);
        dest.writeStringList(this.repairedImageList);
    }

    public RubCasuallyPartModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A list written as null comes back
     * null from createStringArrayList.
     */
    protected RubCasuallyPartModel(Parcel in) {
        this.partCode = in.readString();
        this.repairedImage = in.readString();
        this.partName = in.readString();
        this.repairedImageList = in.createStringArrayList();
    }

    /**
     * RubCasuallyModel passes this directly to createTypedArrayList. readParcelable finds it by
     * reflection when it rebuilds a single nested part.
     */
    public static final Parcelable.Creator<RubCasuallyPartModel> CREATOR = new Parcelable.Creator<RubCasuallyPartModel>() {
        @Override
        public RubCasuallyPartModel createFromParcel(Parcel source) {
            return new RubCasuallyPartModel(source);
        }

        @Override
        public RubCasuallyPartModel[] newArray(int size) {
            return new RubCasuallyPartModel[size];
        }
    };
}
