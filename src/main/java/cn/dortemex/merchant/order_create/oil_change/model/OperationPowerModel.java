/*
 * Holds three permission flags for a product (delete, modify and replace). The class can be passed
 * as Serializable or as an Android Parcelable. Parcel support writes the flags as one byte each,
 * and the Parcel constructor reads them back in the same order.
 */
package cn.dortemex.merchant.order_create.oil_change.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 保养项目操作权限
 */
public class OperationPowerModel implements Parcelable, Serializable {

    private boolean delete;
    private boolean modify;
    private boolean replace;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public boolean isReplace() {
        return replace;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only three bytes and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0, in the order delete, modify, replace. The Parcel
        // constructor must read them in exactly this order, or the flags end up swapped.
        dest.writeByte(delete ? (byte) 1 : (byte) 0);
        dest.writeByte(modify ? (byte) 1 : (byte) 0);
        dest.writeByte(replace ? (byte) 1 : (byte) 0);
    }

    public OperationPowerModel() {
    }

    protected OperationPowerModel(Parcel in) {
        // Any nonzero byte reads as true. Reads follow the order used in writeToParcel.
        this.delete = in.readByte() != 0;
        this.modify = in.readByte() != 0;
        this.replace = in.readByte() != 0;
    }

    /**
     * The Parcelable machinery uses this CREATOR to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Creator<OperationPowerModel> CREATOR = new Creator<OperationPowerModel>() {
        @Override
        public OperationPowerModel createFromParcel(Parcel source) {
            return new OperationPowerModel(source);
        }

        @Override
        public OperationPowerModel[] newArray(int size) {
            return new OperationPowerModel[size];
        }
    };
}
