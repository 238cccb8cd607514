/*
 * Holds one tag entry for a result: a list of TagDetailList details, an int type, text and
 * background colour strings, a url, text, a price string and an abandoned flag. It can be sent
 * through Java serialization or an Android Parcel. For the Parcel path, writeToParcel writes
 * fields in a fixed order, and the Parcel constructor must read them back in that same order.
 * CREATOR is how the platform rebuilds an instance from a Parcel, by calling that constructor.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonTagList implements Serializable,Parcelable {
    private ArrayList<TagDetailList> tagDetailList;

    private int tagType;

    private String tagColor;

    private String tagBackGroundColor;

    private String url;

    private String context;

    private String price;
    private boolean abandoned;

    public CommonTagList() {
    }

    public String getContext() {
        return context;
    }

    public String getPrice() {
        return price;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public String getTagColor() {
        return tagColor;
    }

    public ArrayList<TagDetailList> getTagDetailList() {
        return tagDetailList;
    }

    public int getTagType() {
        return tagType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public void setAbandoned(boolean abandoned) {
        this.abandoned = abandoned;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagDetailList(ArrayList<TagDetailList> tagDetailList) {
        this.tagDetailList = tagDetailList;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker rather than an error, and createTypedArrayList turns
        // that marker back into null, so tagDetailList keeps its null state across a round trip.
        dest.writeTypedList(this.tagDetailList);
        dest.writeInt(this.tagType);
        dest.writeString(this.tagColor);
        dest.writeString(this.tagBackGroundColor);
        dest.writeString(this.url);
        dest.writeString(this.context);
        dest.writeString(this.price);
        // Parcel stores the boolean as one byte, 1 or 0; the constructor below treats any nonzero
        // byte as true.
        dest.writeByte(this.abandoned ? (byte) 1 : (byte) 0);
    }

    /**
     * Sets only the flag; every other field stays null, or 0 for tagType.
     */
    public CommonTagList(boolean abandoned) {
        this.abandoned = abandoned;

    }

    /**
     * Each read must match writeToParcel call for call. Swapping two readString calls would not
     * fail, it would silently exchange values such as tagColor and url.
     */
    protected CommonTagList(Parcel in) {
        // Relies on TagDetailList.CREATOR reading exactly what TagDetailList writes for each
        // element.
        this.tagDetailList = in.createTypedArrayList(TagDetailList.CREATOR);
        this.tagType = in.readInt();
        this.tagColor = in.readString();
        this.tagBackGroundColor = in.readString();
        this.url = in.readString();
        this.context = in.readString();
        this.price = in.readString();
        this.abandoned = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static field; the platform looks it up by name when
     * unparcelling.
     */
    public static final Parcelable.Creator<CommonTagList> CREATOR = new Parcelable.Creator<CommonTagList>() {
        @Override
        public CommonTagList createFromParcel(Parcel source) {
            return new CommonTagList(source);
        }

        @Override
        public CommonTagList[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new CommonTagList[size];
        }
    };
}
