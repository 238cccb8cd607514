/*
 * Carries a list of NewProduct entries plus a separate count through an Android Parcel; totalItems
 * is stored as given and is never derived from or checked against the list size.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MaintenanceAddAntifreezeModel implements Parcelable {

    private int totalItems;
    private List<NewProduct> items;

    public List<NewProduct> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setItems(List<NewProduct> items) {
        this.items = items;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the count, and the Parcel constructor reads them in that same
        // order; swapping either side would make readInt consume list data. A null list is written
        // as -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.items);
        dest.writeInt(this.totalItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MaintenanceAddAntifreezeModel() {
    }

    protected MaintenanceAddAntifreezeModel(Parcel in) {
        this.items = in.createTypedArrayList(NewProduct.CREATOR);
        this.totalItems = in.readInt();
    }

    public static final Parcelable.Creator<MaintenanceAddAntifreezeModel> CREATOR = new Parcelable.Creator<MaintenanceAddAntifreezeModel>() {
        @Override
        public MaintenanceAddAntifreezeModel createFromParcel(Parcel source) {
            return new MaintenanceAddAntifreezeModel(source);
        }

        @Override
        public MaintenanceAddAntifreezeModel[] newArray(int size) {
            return new MaintenanceAddAntifreezeModel[size];
        }
    };
}
