/*
 * Parcelable marker model holding a color string, code, name and int value. writeToParcel flattens
 * the fields, and the private Parcel constructor, reached through CREATOR, rebuilds them. Both
 * must use the same order (code, name, color, then value), which differs from the order the fields
 * are declared in.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgMarkerModel implements Parcelable{
    private String color;
    private String markerCode;
    private String markerName;
    private int markerValue;

    public ImgMarkerModel(){

    }

    /**
     * Reading out of order would shift values, for example putting the name into color, so change
     * this together with writeToParcel.
     */
    private ImgMarkerModel(Parcel in){
        this.markerCode = in.readString();
        this.markerName = in.readString();
        this.color = in.readString();
        this.markerValue = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(markerCode);
        parcel.writeString(markerName);
        parcel.writeString(color);
        parcel.writeInt(markerValue);
    }

    public String getMarkerCode() {
        return markerCode;
    }

    public void setMarkerCode(String markerCode) {
        this.markerCode = markerCode;
    }

    public String getMarkerName() {
        return markerName;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public int getMarkerValue() {
        return markerValue;
    }

    public void setMarkerValue(int markerValue) {
        this.markerValue = markerValue;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public static final Creator<ImgMarkerModel> CREATOR = new Creator<ImgMarkerModel>() {
        @Override
        public ImgMarkerModel createFromParcel(Parcel in) {
            return new ImgMarkerModel(in);
        }

        @Override
        public ImgMarkerModel[] newArray(int size) {
            return new ImgMarkerModel[size];
        }
    };
}
