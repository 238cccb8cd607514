/*
 * Describes a gift product by its pid, display name and a titled description, with an optional
 * MaintenanceTag, and moves it through Android Parcels. The four strings are written first and the
 * tag last, and the Parcel constructor reads them back in that same order.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceProductGift implements Parcelable {

    /**
     * pid is stored as given; nothing here checks that it is non-null or unique.
     */
    private String pid;
    private String displayName;
    private String description;
    private String descriptionTitle;
    private MaintenanceTag tag;

    public String getDescription() {
        return description;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPid() {
        return pid;
    }

    public MaintenanceTag getTag() {
        return tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTag(MaintenanceTag tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pid);
        dest.writeString(this.displayName);
        dest.writeString(this.description);
        dest.writeString(this.descriptionTitle);
        // writeParcelable records the tag's class name before its contents, which lets a null tag
        // be written and read back as null instead of failing.
        dest.writeParcelable(this.tag, flags);
    }

    public MaintenanceProductGift() {
    }

    protected MaintenanceProductGift(Parcel in) {
        this.pid = in.readString();
        this.displayName = in.readString();
        this.description = in.readString();
        this.descriptionTitle = in.readString();
        // The class loader of MaintenanceTag is passed so the recorded class name can be resolved
        // when the tag is recreated through its CREATOR.
        this.tag = in.readParcelable(MaintenanceTag.class.getClassLoader());
    }

    public static final Parcelable.Creator<MaintenanceProductGift> CREATOR = new Parcelable.Creator<MaintenanceProductGift>() {
        @Override
        public MaintenanceProductGift createFromParcel(Parcel source) {
            return new MaintenanceProductGift(source);
        }

        @Override
        public MaintenanceProductGift[] newArray(int size) {
            return new MaintenanceProductGift[size];
        }
    };
}
