/*
 * Describes a display tag as four strings: text, type, text colour and background colour. It
 * supports two transport paths: Parcelable for Android parcels, which is how
 * MaintenanceProductGift and NewCategoryItem nest it, and Serializable for Java serialization. The
 * parcel write and read below handle the same four fields in the same order.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MaintenanceTag implements Parcelable, Serializable {

    private String tagColor;
    private String tag;
    private String type;
    private String tagBackGroundColor;

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    /**
     * Used for logging and debugging. Fields that are null print as the text "null".
     */
    @Override
    public String toString() {
        return "MaintenanceTag{" +
                "TagColor='" + tagColor + '\'' +
                ", Tag='" + tag + '\'' +
                ", Type='" + type + '\'' +
                ", tagBackGroundColor='" + tagBackGroundColor + '\'' +
                '}';
    }

    /**
     * The write order tagColor, tag, type, tagBackGroundColor is a contract with the Parcel
     * constructor below. Adding a field means appending it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagColor);
        dest.writeString(this.tag);
        dest.writeString(this.type);
        dest.writeString(this.tagBackGroundColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No-argument constructor, used when building a tag in code through the setters.
     */
    public MaintenanceTag() {
    }

    /**
     * Reads the four strings back in the order writeToParcel wrote them. A string written as null
     * reads back as null.
     */
    protected MaintenanceTag(Parcel in) {
        this.tagColor = in.readString();
        this.tag = in.readString();
        this.type = in.readString();
        this.tagBackGroundColor = in.readString();
    }

    /**
     * Required by the Parcelable framework. createTypedArrayList(MaintenanceTag.CREATOR) in
     * NewCategoryItem uses it to rebuild tag lists.
     */
    public static final Parcelable.Creator<MaintenanceTag> CREATOR = new Parcelable.Creator<MaintenanceTag>() {
        @Override
        public MaintenanceTag createFromParcel(Parcel source) {
            return new MaintenanceTag(source);
        }

        @Override
        public MaintenanceTag[] newArray(int size) {
            return new MaintenanceTag[size];
        }
    };
}
