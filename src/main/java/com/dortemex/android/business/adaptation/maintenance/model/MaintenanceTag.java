/*
 * Holds display data for a tag: its text, a type string and three color strings, all kept as text
 * with no parsing or checking. It supports both Android Parcelable and Java Serializable, so the
 * same object can travel in a Parcel or by Java serialization. The Parcel path writes and reads
 * the five strings in one fixed order.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MaintenanceTag implements Parcelable, Serializable {

    private String tagColor;
    private String tag;
    private String type;
    private String tagBackGroundColor;
    private String tagBorderColor;

    public String getTag() {
        return tag;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public String getTagBorderColor() {
        return tagBorderColor;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    public void setTagBorderColor(String tagBorderColor) {
        this.tagBorderColor = tagBorderColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a debugging string from tagColor, tag, type and tagBackGroundColor; a null field
        // appears as the word null inside the quotes.
        return "MaintenanceTag{" +
                "TagColor='" + tagColor + '\'' +
                ", Tag='" + tag + '\'' +
                ", Type='" + type + '\'' +
                ", tagBackGroundColor='" + tagBackGroundColor + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is tagColor, tag, type, tagBackGroundColor, tagBorderColor; the Parcel constructor
        // reads the same order, so a new field has to be added at the same position on both sides.
        dest.writeString(this.tagColor);
        dest.writeString(this.tag);
        dest.writeString(this.type);
        dest.writeString(this.tagBackGroundColor);
        dest.writeString(this.tagBorderColor);
    }

    public MaintenanceTag() {
    }

    protected MaintenanceTag(Parcel in) {
        this.tagColor = in.readString();
        this.tag = in.readString();
        this.type = in.readString();
        this.tagBackGroundColor = in.readString();
        this.tagBorderColor = in.readString();
    }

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
