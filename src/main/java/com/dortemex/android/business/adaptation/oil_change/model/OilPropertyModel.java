/*
 * Holds the tag list of an oil adaptation property and can be parcelled, for example as part of
 * OilCarTypeModel.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;

import java.util.List;

/**
 * 机油适配属性
 */
public class OilPropertyModel implements Parcelable {

    private List<MaintenanceTag> tags;

    public OilPropertyModel() {
    }

    /**
     * Returns null when no tags were set, so callers need a null check before iterating.
     */
    public List<MaintenanceTag> getTags() {
        return tags;
    }

    public void setTags(List<MaintenanceTag> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each tag is written as a typed Parcelable and read back with MaintenanceTag.CREATOR; a
        // null list is written as absent and read back as null.
        dest.writeTypedList(this.tags);
    }

    protected OilPropertyModel(Parcel in) {
        this.tags = in.createTypedArrayList(MaintenanceTag.CREATOR);
    }

    public static final Parcelable.Creator<OilPropertyModel> CREATOR = new Parcelable.Creator<OilPropertyModel>() {
        @Override
        public OilPropertyModel createFromParcel(Parcel source) {
            return new OilPropertyModel(source);
        }

        @Override
        public OilPropertyModel[] newArray(int size) {
            return new OilPropertyModel[size];
        }
    };
}
