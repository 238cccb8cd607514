/*
 * A single property value made of three strings: image URL, key and display value. It is
 * Parcelable so that lists of them can travel inside PropertyBeen through writeTypedList and
 * createTypedArrayList.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleProperty implements Parcelable {
    private String ImageUrl;
    private String Key;
    private String DisplayValue;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getDisplayValue() {
        return DisplayValue;
    }

    public void setDisplayValue(String displayValue) {
        DisplayValue = displayValue;
    }

    @Override
    public String toString() {
        // Includes all three fields, and PropertyBeen.toString prints each element of its Values
        // list this way.
        return "SingleProperty{" +
                "ImageUrl='" + ImageUrl + '\'' +
                ", Key='" + Key + '\'' +
                ", DisplayValue='" + DisplayValue + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order ImageUrl, Key, DisplayValue; the Parcel constructor must read them
        // back in this same order.
        dest.writeString(this.ImageUrl);
        dest.writeString(this.Key);
        dest.writeString(this.DisplayValue);
    }

    public SingleProperty() {
    }

    /**
     * Mirrors writeToParcel; swapping two reads would silently swap the two strings, since both
     * slots are strings.
     */
    protected SingleProperty(Parcel in) {
        this.ImageUrl = in.readString();
        this.Key = in.readString();
        this.DisplayValue = in.readString();
    }

    /**
     * PropertyBeen passes this CREATOR to createTypedArrayList to rebuild each element of its
     * Values list.
     */
    public static final Parcelable.Creator<SingleProperty> CREATOR = new Parcelable.Creator<SingleProperty>() {
        @Override
        public SingleProperty createFromParcel(Parcel source) {
            return new SingleProperty(source);
        }

        @Override
        public SingleProperty[] newArray(int size) {
            return new SingleProperty[size];
        }
    };
}
