/*
 * Parcelable reason text split into three parts: a prefix string, a MaintenanceTag and a suffix
 * string. It also has a toString for debugging.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InAdapteReasonModel implements Parcelable {

    private String prefix;
    /**
     * Nested Parcelable, written with writeParcelable instead of as a string.
     */
    private MaintenanceTag tag;
    private String suffix;

    public InAdapteReasonModel() {
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public MaintenanceTag getTag() {
        return tag;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTag(MaintenanceTag tag) {
        this.tag = tag;
    }

    /**
     * The tag is printed through MaintenanceTag.toString inside quotes; the labels are capitalized
     * even though the fields are not.
     */
    @Override
    public String toString() {
        return "InAdapteReasonModel{" +
                "Prefix='" + prefix + '\'' +
                ", Tag='" + tag + '\'' +
                ", Suffix='" + suffix + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prefix);
        // writeParcelable records the tag's class name before its contents, so a null tag is
        // written and read back as null.
        dest.writeParcelable(this.tag, flags);
        dest.writeString(this.suffix);
    }

    protected InAdapteReasonModel(Parcel in) {
        this.prefix = in.readString();
        // The class loader of MaintenanceTag is passed so the recorded class name can be resolved
        // when the tag is rebuilt. The read order mirrors writeToParcel: prefix, tag, suffix.
        this.tag = in.readParcelable(MaintenanceTag.class.getClassLoader());
        this.suffix = in.readString();
    }

    public static final Parcelable.Creator<InAdapteReasonModel> CREATOR = new Parcelable.Creator<InAdapteReasonModel>() {
        @Override
        public InAdapteReasonModel createFromParcel(Parcel source) {
            return new InAdapteReasonModel(source);
        }

        @Override
        public InAdapteReasonModel[] newArray(int size) {
            return new InAdapteReasonModel[size];
        }
    };
}
