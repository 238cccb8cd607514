/*
 * Tag record usable both as Serializable and as an Android Parcelable. It holds five Strings:
 * type, tag text, text color, background color, and one named serialVersionUID. writeToParcel and
 * the Parcel constructor must handle these five in the same order, or reading assigns values to
 * the wrong fields.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TireMemberTag implements Serializable, Parcelable {
    private String tag;

    private String tagColor;

    private String tagBackGroundColor;

    private String type;

    /**
     * An instance String, not a static final long, so Java serialization treats it as ordinary
     * data; it is parceled like the other fields.
     */
    private String serialVersionUID;

    public String getTag() {
        return tag;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public String getType() {
        return type;
    }

    public String getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSerialVersionUID(String serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes serialVersionUID, type, tag, tagColor, tagBackGroundColor in that order; writeString
     * accepts null, so unset fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serialVersionUID);
        dest.writeString(this.type);
        dest.writeString(this.tag);
        dest.writeString(this.tagColor);
        dest.writeString(this.tagBackGroundColor);
    }

    public TireMemberTag() {
    }

    /**
     * Reads the five Strings in exactly the order writeToParcel writes them.
     */
    public TireMemberTag(Parcel in) {
        this.serialVersionUID = in.readString();
        this.type = in.readString();
        this.tag = in.readString();
        this.tagColor = in.readString();
        this.tagBackGroundColor = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; newArray returns an array of the given size
     * filled with nulls.
     */
    public static final Creator<TireMemberTag> CREATOR = new Creator<TireMemberTag>() {
        @Override
        public TireMemberTag createFromParcel(Parcel source) {
            return new TireMemberTag(source);
        }

        @Override
        public TireMemberTag[] newArray(int size) {
            return new TireMemberTag[size];
        }
    };
}
