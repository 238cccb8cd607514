/*
 * Model for one option tab: title, placeholder, code, a selected flag and prefix title and
 * context. writeToParcel and the Parcel constructor pass the fields one by one in the same fixed
 * order, so a new field must go into both at the same place. The adapter in this package tracks
 * selection by position, not by this flag.
 */
package com.dortemex.android.business.order.received.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceptionByOrderNoTabModel implements Parcelable {
    private String title;
    private String placeHold;
    private String code;
    /**
     * Selection flag. It travels through a Parcel as a single byte.
     */
    private boolean selected;
    private String prefixContext;
    private String prefixTitle;

    public String getCode() {
        return code;
    }

    public String getPlaceHold() {
        return placeHold;
    }

    public String getPrefixContext() {
        return prefixContext;
    }

    public String getPrefixTitle() {
        return prefixTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPlaceHold(String placeHold) {
        this.placeHold = placeHold;
    }

    public void setPrefixContext(String prefixContext) {
        this.prefixContext = prefixContext;
    }

    public void setPrefixTitle(String prefixTitle) {
        this.prefixTitle = prefixTitle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's read order. Swapping two strings here would
        // silently swap their values on read.
        dest.writeString(this.title);
        dest.writeString(this.placeHold);
        dest.writeString(this.code);
        // Parcel has no boolean writer here, so true is written as 1 and false as 0.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.prefixContext);
        dest.writeString(this.prefixTitle);
    }

    public ReceptionByOrderNoTabModel() {
    }

    protected ReceptionByOrderNoTabModel(Parcel in) {
        this.title = in.readString();
        this.placeHold = in.readString();
        this.code = in.readString();
        // Any non-zero byte reads back as true.
        this.selected = in.readByte() != 0;
        this.prefixContext = in.readString();
        this.prefixTitle = in.readString();
    }

    /**
     * Used by ReceptionByOrderNoResponseModel's createTypedArrayList to rebuild each tab in the
     * list.
     */
    public static final Parcelable.Creator<ReceptionByOrderNoTabModel> CREATOR = new Parcelable.Creator<ReceptionByOrderNoTabModel>() {
        @Override
        public ReceptionByOrderNoTabModel createFromParcel(Parcel source) {
            return new ReceptionByOrderNoTabModel(source);
        }

        @Override
        public ReceptionByOrderNoTabModel[] newArray(int size) {
            return new ReceptionByOrderNoTabModel[size];
        }
    };
}
