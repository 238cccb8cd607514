/*
 * Parcelable gift entry carrying a MaintenanceTag and four strings, so it can be passed between
 * Android components in a Bundle or Intent. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: tag, description, displayName, skuName, descriptionTitle.
 * Reordering a field, or adding one on only one side, shifts every later read. CREATOR is the
 * static entry point the platform uses to rebuild instances.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单个赠品
 */
public class SingleGift implements Parcelable {

    private MaintenanceTag tag;
    private String description;
    private String displayName;
    private String skuName;
    private String descriptionTitle;

    public String getDescription() {
        return description;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSkuName() {
        return skuName;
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

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setTag(MaintenanceTag tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Includes only tag and description; displayName, skuName and descriptionTitle do not
        // appear in the text.
        return "SingleGift{" +
                "Tag=" + tag +
                ", Description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the tag's class name along with its data, so MaintenanceTag must
        // itself be Parcelable; a null tag is written as null and read back as null.
        dest.writeParcelable(this.tag, flags);
        dest.writeString(this.description);
        dest.writeString(this.displayName);
        dest.writeString(this.skuName);
        dest.writeString(this.descriptionTitle);
    }

    /**
     * No-argument constructor for building a gift through the setters; all fields start as null.
     */
    public SingleGift() {
    }

    protected SingleGift(Parcel in) {
        // Passing MaintenanceTag's class loader lets the tag's CREATOR be found when the parcel is
        // read.
        this.tag = in.readParcelable(MaintenanceTag.class.getClassLoader());
        this.description = in.readString();
        this.displayName = in.readString();
        this.skuName = in.readString();
        this.descriptionTitle = in.readString();
    }

    public static final Parcelable.Creator<SingleGift> CREATOR = new Parcelable.Creator<SingleGift>() {
        @Override
        public SingleGift createFromParcel(Parcel source) {
            return new SingleGift(source);
        }

        @Override
        public SingleGift[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new SingleGift[size];
        }
    };
}
