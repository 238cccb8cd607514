/*
 * A Parcelable reply holding example images, a flag for whether repair info must be submitted, and
 * one nested part. The fields are written and read in the same order: the image list, then the
 * flag byte, then the part.
 */
package com.dortemex.android.business.order.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RubCasuallyRepairResponseModel implements Parcelable {
    private List<String> exampleImage;//异常图片
    private boolean needSubmitRepairInfo;
    private RubCasuallyPartModel part;

    public List<String> getExampleImage() {
        return exampleImage;
    }

    public RubCasuallyPartModel getPart() {
        return part;
    }

    public boolean isNeedSubmitRepairInfo() {
        return needSubmitRepairInfo;
    }

    public void setExampleImage(List<String> exampleImage) {
        this.exampleImage = exampleImage;
    }

    public void setNeedSubmitRepairInfo(boolean needSubmitRepairInfo) {
        this.needSubmitRepairInfo = needSubmitRepairInfo;
    }

    public void setPart(RubCasuallyPartModel part) {
        this.part = part;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.exampleImage);
        // Parcel stores this boolean as a byte, 1 for true and 0 for false.
        dest.writeByte(this.needSubmitRepairInfo ? (byte) 1 : (byte) 0);
        // writeParcelable stores the part's class name before its fields, so the reader can find
        // its CREATOR. A null part is written as a null name and reads back as null.
        dest.writeParcelable(this.part, flags);
    }

    public RubCasuallyRepairResponseModel() {
    }

    protected RubCasuallyRepairResponseModel(Parcel in) {
        this.exampleImage = in.createStringArrayList();
        // Any non-zero byte reads as true, so the 1 or 0 written above maps back to the original
        // flag.
        this.needSubmitRepairInfo = in.readByte() != 0;
        // The class loader lets readParcelable resolve the stored class name to
        // RubCasuallyPartModel.
        this.part = in.readParcelable(RubCasuallyPartModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<RubCasuallyRepairResponseModel> CREATOR = new Parcelable.Creator<RubCasuallyRepairResponseModel>() {
        @Override
        public RubCasuallyRepairResponseModel createFromParcel(Parcel source) {
            return new RubCasuallyRepairResponseModel(source);
        }

        @Override
        public RubCasuallyRepairResponseModel[] newArray(int size) {
            return new RubCasuallyRepairResponseModel[size];
        }
    };
}
