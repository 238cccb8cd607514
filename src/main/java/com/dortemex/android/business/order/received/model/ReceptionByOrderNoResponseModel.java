/*
 * Response holding a list of tab models and a remark. It is Parcelable, so it can travel in a
 * Bundle or Intent.
 */
package com.dortemex.android.business.order.received.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReceptionByOrderNoResponseModel implements Parcelable {
    private List<ReceptionByOrderNoTabModel> collects;
    private String remark;

    public List<ReceptionByOrderNoTabModel> getCollects() {
        return collects;
    }

    public String getRemark() {
        return remark;
    }

    public void setCollects(List<ReceptionByOrderNoTabModel> collects) {
        this.collects = collects;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the list, then the remark. The Parcel constructor must read in exactly
        // this order.
        dest.writeTypedList(this.collects);
        dest.writeString(this.remark);
    }

    public ReceptionByOrderNoResponseModel() {
    }

    protected ReceptionByOrderNoResponseModel(Parcel in) {
        // The list is rebuilt with the tab model's CREATOR. A list written as null reads back as
        // null.
        this.collects = in.createTypedArrayList(ReceptionByOrderNoTabModel.CREATOR);
        this.remark = in.readString();
    }

    /**
     * Android needs this static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<ReceptionByOrderNoResponseModel> CREATOR = new Parcelable.Creator<ReceptionByOrderNoResponseModel>() {
        @Override
        public ReceptionByOrderNoResponseModel createFromParcel(Parcel source) {
            return new ReceptionByOrderNoResponseModel(source);
        }

        @Override
        public ReceptionByOrderNoResponseModel[] newArray(int size) {
            return new ReceptionByOrderNoResponseModel[size];
        }
    };
}
