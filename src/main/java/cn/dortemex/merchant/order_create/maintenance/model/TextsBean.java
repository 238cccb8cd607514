/*
 * Holds an image URL, a text and a color string and lets them pass between Android components as a
 * Parcelable; the platform rebuilds instances through CREATOR, which calls the Parcel constructor.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextsBean implements Parcelable {
    private String ImageUrl;
    private String Text;
    private String Color;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ImageUrl);
        dest.writeString(this.Text);
        dest.writeString(this.Color);
    }

    public TextsBean() {
    }

    /**
     * Strings come back from a Parcel by position, not by name, so these reads must keep the write
     * order of writeToParcel (ImageUrl, Text, Color); a new field must be added at the same place
     * in both methods.
     */
    protected TextsBean(Parcel in) {
        this.ImageUrl = in.readString();
        this.Text = in.readString();
        this.Color = in.readString();
    }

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
