/*
 * Carries one gift entry (id, display name, description and its title, plus an optional tag) and
 * moves it across Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor are a matched pair: each writes or reads the same five values in the same order. The
 * nested tag travels as its own Parcelable, a MaintenanceTag.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceProductGift implements Parcelable {

    private String pid;
    private String displayName;
    private String description;
    private String descriptionTitle;
    private MaintenanceTag tag;


    /**
     * Empty constructor for building an instance in code and filling it through the setters.
     */
    public MaintenanceProductGift() {

    }

    /**
     * The read order pid, displayName, description, descriptionTitle, tag must mirror
     * writeToParcel exactly. Reordering either side shifts every later value into the wrong field.
     */
    protected MaintenanceProductGift(Parcel in) {
        pid = in.readString();
        displayName = in.readString();
        description = in.readString();
        descriptionTitle=in.readString();
        // readParcelable needs a class loader that can find MaintenanceTag to rebuild the nested
        // object. A null tag written by writeParcelable reads back as null.
        tag = in.readParcelable(MaintenanceTag.class.getClassLoader());

    }



    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<MaintenanceProductGift> CREATOR = new Creator<MaintenanceProductGift>() {
        @Override
        public MaintenanceProductGift createFromParcel(Parcel in) {
            return new MaintenanceProductGift(in);
        }

        @Override
        public MaintenanceProductGift[] newArray(int size) {
            return new MaintenanceProductGift[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(displayName);
        dest.writeString(description);
        dest.writeString(descriptionTitle);
        dest.writeParcelable(tag, flags);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are in the parcel.
        return 0;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public MaintenanceTag getTag() {
        return tag;
    }

    public void setTag(MaintenanceTag tag) {
        this.tag = tag;
    }
}
