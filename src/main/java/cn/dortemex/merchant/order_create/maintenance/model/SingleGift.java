/*
 * One gift entry: a MaintenanceTag plus a description and a display name. It travels as a
 * Parcelable, with the tag written as a nested Parcelable ahead of the two strings.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleGift implements Parcelable {
    private MaintenanceTag Tag;
    private String Description;
    private String DisplayName;
    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public MaintenanceTag getTag() {
        return Tag;
    }

    public void setTag(MaintenanceTag tag) {
        Tag = tag;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @Override
    public String toString() {
        // Prints Tag and Description; DisplayName is not included.
        return "SingleGift{" +
                "Tag=" + Tag +
                ", Description='" + Description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag goes first, with its class name. A null tag writes only a null marker and reads
        // back as null, and the constructor must read it before the strings.
        dest.writeParcelable(this.Tag, flags);
        dest.writeString(this.Description);
        dest.writeString(this.DisplayName);
    }

    public SingleGift() {
    }

    protected SingleGift(Parcel in) {
        // MaintenanceTag's class loader resolves the class name recorded by writeParcelable.
        this.Tag = in.readParcelable(MaintenanceTag.class.getClassLoader());
        this.Description = in.readString();
        this.DisplayName = in.readString();
    }

    /**
     * Used directly by NewProduct's createTypedArrayList call for Gifts.
     */
    public static final Parcelable.Creator<SingleGift> CREATOR = new Parcelable.Creator<SingleGift>() {
        @Override
        public SingleGift createFromParcel(Parcel source) {
            return new SingleGift(source);
        }

        @Override
        public SingleGift[] newArray(int size) {
            return new SingleGift[size];
        }
    };
}
