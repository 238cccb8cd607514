/*
 * Parcelable text fragment with an image url and a color string, passed between components
 * unchanged. Fields are parcelled in the order imageUrl, text, color, and the Parcel constructor
 * reads them back in that same order. The color is kept as a plain string; nothing here parses or
 * validates it.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextsBean implements Parcelable {

    private String imageUrl;
    private String text;
    /**
     * Stored as text and never parsed here, so whoever applies it must handle null or malformed
     * values.
     */
    private String color;

    public String getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping any two of these writes, without the same change in the constructor, would put
        // one field's value into another on the receiving side.
        dest.writeString(this.imageUrl);
        dest.writeString(this.text);
        dest.writeString(this.color);
    }

    public TextsBean() {
    }

    protected TextsBean(Parcel in) {
        this.imageUrl = in.readString();
        this.text = in.readString();
        this.color = in.readString();
    }

    /**
     * The platform finds this static field by name to rebuild TextsBean instances from a parcel.
     */
    public static final Parcelable.Creator<TextsBean> CREATOR = new Parcelable.Creator<TextsBean>() {
        @Override
        public TextsBean createFromParcel(Parcel source) {
            return new TextsBean(source);
        }

        @Override
        public TextsBean[] newArray(int size) {
            return new TextsBean[size];
        }
    };
}
