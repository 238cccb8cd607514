/*
 * Parcelable marker entry holding a code, name, color string and integer value, written to and
 * rebuilt from an Android Parcel; writeToParcel and the private Parcel constructor must handle the
 * four fields in the same order.
 */
package com.dortemex.android.platform.takephoto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:标注信息及色值
 */

public class ImgMarkerModel implements Parcelable {

    private String markerCode;
    private String markerName;
    private String color;
    private int markerValue;

    public String getColor() {
        return color;
    }

    public String getMarkerCode() {
        return markerCode;
    }

    public String getMarkerName() {
        return markerName;
    }

    public int getMarkerValue() {
        return markerValue;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMarkerCode(String markerCode) {
        this.markerCode = markerCode;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public void setMarkerValue(int markerValue) {
        this.markerValue = markerValue;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order code, name, color, value must equal the read order in the Parcel
        // constructor; swapping two strings on one side would silently put each value into the
        // other field.
        dest.writeString(this.markerCode);
        dest.writeString(this.markerName);
        dest.writeString(this.color);
        dest.writeInt(this.markerValue);
    }


    public ImgMarkerModel() {
    }

    private ImgMarkerModel(Parcel in) {
        this.markerCode = in.readString();
        this.markerName = in.readString();
        this.color = in.readString();
        this.markerValue = in.readInt();
    }

    /**
     * Android's Parcelable contract reads this public static field to rebuild instances through
     * the private constructor; newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<ImgMarkerModel> CREATOR = new Parcelable.Creator<ImgMarkerModel>() {
        @Override
        public ImgMarkerModel createFromParcel(Parcel source) {
            return new ImgMarkerModel(source);
        }

        @Override
        public ImgMarkerModel[] newArray(int size) {
            return new ImgMarkerModel[size];
        }
    };
}
