/*
 * Parcelable install-type option. It holds a zhName label, a type key, a double price, a needAll
 * flag, a list of containing type names and a list of TextsBean infos. writeToParcel and the
 * Parcel constructor mirror each other field by field.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstallTypesBeen implements Parcelable {

    private String zhName;
    private String type;
    private double price;
    private boolean needAll;
    /**
     * Names the types that contain this one; it may be null, and it survives a Parcel round-trip
     * as null.
     */
    private List<String> containedByTypes;
    private List<TextsBean> infos;

    public List<String> getContainedByTypes() {
        return containedByTypes;
    }

    public List<TextsBean> getInfos() {
        return infos;
    }

    public double getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getZhName() {
        return zhName;
    }

    public boolean isNeedAll() {
        return needAll;
    }

    public void setContainedByTypes(List<String> containedByTypes) {
        this.containedByTypes = containedByTypes;
    }

    public void setInfos(List<TextsBean> infos) {
        this.infos = infos;
    }

    public void setNeedAll(boolean needAll) {
        this.needAll = needAll;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public InstallTypesBeen() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is two strings, a double, a byte, a string list and a typed list; the
        // constructor must read them in the same order.
        dest.writeString(this.zhName);
        dest.writeString(this.type);
        dest.writeDouble(this.price);
        // The flag is stored as a single byte, 1 or 0, because Parcel offers no boolean writer on
        // older API levels; the reader treats any non-zero byte as true.
        dest.writeByte(this.needAll ? (byte) 1 : (byte) 0);
        // writeStringList pairs with createStringArrayList; a null list is written as -1 and read
        // back as null.
        dest.writeStringList(this.containedByTypes);
        dest.writeTypedList(this.infos);
    }

    protected InstallTypesBeen(Parcel in) {
        this.zhName = in.readString();
        this.type = in.readString();
        this.price = in.readDouble();
        this.needAll = in.readByte() != 0;
        this.containedByTypes = in.createStringArrayList();
        // Needs TextsBean.CREATOR, so TextsBean must be Parcelable.
        this.infos = in.createTypedArrayList(TextsBean.CREATOR);
    }

    public static final Creator<InstallTypesBeen> CREATOR = new Creator<InstallTypesBeen>() {
        @Override
        public InstallTypesBeen createFromParcel(Parcel source) {
            return new InstallTypesBeen(source);
        }

        @Override
        public InstallTypesBeen[] newArray(int size) {
            return new InstallTypesBeen[size];
        }
    };
}
