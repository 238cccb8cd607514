/*
 * Parcelable reason made of a prefix text, a MaintenanceTag and a suffix text. Writing and reading
 * go in the same order: prefix string, then the tag as a nested Parcelable, then the suffix
 * string. toString shows the tag through its own toString, wrapped in quotes.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc：不适配原因json model
 */

public class InAdapteReasonModel implements Parcelable {

    private String Prefix;
    private MaintenanceTag Tag;
    private String Suffix;

    public MaintenanceTag getTag() {
        return Tag;
    }

    public void setTag(MaintenanceTag tag) {
        Tag = tag;
    }


    public String getSuffix() {
        return Suffix;
    }

    public void setSuffix(String suffix) {
        Suffix = suffix;
    }

    public String getPrefix() {
        return Prefix;
    }

    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    @Override
    public String toString() {
        return "InAdapteReasonModel{" +
                "Prefix='" + Prefix + '\'' +
                ", Tag='" + Tag + '\'' +
                ", Suffix='" + Suffix + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Prefix);
        // writeParcelable writes the tag's class name before its data, and it writes a null marker
        // when Tag is null, so the read side gets null back.
        dest.writeParcelable(this.Tag, flags);
        dest.writeString(this.Suffix);
    }

    public InAdapteReasonModel() {
    }

    protected InAdapteReasonModel(Parcel in) {
        this.Prefix = in.readString();
        // The class loader lets the framework find the tag class by the name that was written,
        // when it rebuilds the nested object.
        this.Tag = in.readParcelable(MaintenanceTag.class.getClassLoader());
        this.Suffix = in.readString();
    }

    /**
     * Used by the framework, and by a parent's readParcelable, to rebuild instances; newArray
     * supports typed arrays.
     */
    public static final Creator<InAdapteReasonModel> CREATOR = new Creator<InAdapteReasonModel>() {
        @Override
        public InAdapteReasonModel createFromParcel(Parcel source) {return new InAdapteReasonModel(source);}

        @Override
        public InAdapteReasonModel[] newArray(int size) {return new InAdapteReasonModel[size];}
    };
}
