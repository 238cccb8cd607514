/*
 * Parcelable wrapper that carries a list of NewMaintenanceItem through a Parcel.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaoYangExpandPackageModel implements Parcelable {

    private List<NewMaintenanceItem> items;

    public List<NewMaintenanceItem> getItems() {
        return items;
    }

    public void setItems(List<NewMaintenanceItem> items) {
        this.items = items;
    }

    public BaoYangExpandPackageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each element; a null list is written as size -1.
        dest.writeTypedList(this.items);
    }

    protected BaoYangExpandPackageModel(Parcel in) {
        // createTypedArrayList reads a -1 size back as null, so a null list round-trips as null.
        // It needs NewMaintenanceItem.CREATOR to rebuild each element.
        this.items = in.createTypedArrayList(NewMaintenanceItem.CREATOR);
    }

    public static final Creator<BaoYangExpandPackageModel> CREATOR = new Creator<BaoYangExpandPackageModel>() {
        @Override
        public BaoYangExpandPackageModel createFromParcel(Parcel source) {
            return new BaoYangExpandPackageModel(source);
        }

        @Override
        public BaoYangExpandPackageModel[] newArray(int size) {
            return new BaoYangExpandPackageModel[size];
        }
    };
}
