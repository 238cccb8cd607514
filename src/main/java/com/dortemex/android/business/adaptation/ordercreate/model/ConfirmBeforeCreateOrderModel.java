/*
 * Holds a flag and two prompt texts, a user name and a car plate number, that are shown when the
 * flag asks for confirmation before an order is created. It can pass between Android components as
 * a Parcelable: writeToParcel flattens the three fields, and CREATOR rebuilds an instance through
 * the protected Parcel constructor, which reads them back in the same order.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建订单反馈数据
 */

public class ConfirmBeforeCreateOrderModel implements Parcelable {

    /**
     * 是否弹框提示手机号或车牌号
     */
    private boolean NeedConfirm;
    /**
     * 需要弹框提示的文字-用户名操作
     */
    private String UserName;
    /**
     * 需要弹框提示的文字-车牌号
     */
    private String CarPlateNumber;

    public ConfirmBeforeCreateOrderModel() {
    }

    public String getCarPlateNumber() {
        return CarPlateNumber;
    }

    public String getUserName() {
        return UserName;
    }

    public boolean isNeedConfirm() {
        return NeedConfirm;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        CarPlateNumber = carPlateNumber;
    }

    public void setNeedConfirm(boolean needConfirm) {
        NeedConfirm = needConfirm;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false. The field order here must
        // match the Parcel constructor, or values land in the wrong fields.
        dest.writeByte(this.NeedConfirm ? (byte) 1 : (byte) 0);
        dest.writeString(this.UserName);
        dest.writeString(this.CarPlateNumber);
    }

    protected ConfirmBeforeCreateOrderModel(Parcel in) {

        // Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel comes back as the
        // same value.
        this.NeedConfirm = (in.readByte() != 0);
        this.UserName = in.readString();
        this.CarPlateNumber = in.readString();

    }

    public static final Creator<ConfirmBeforeCreateOrderModel> CREATOR = new Creator<ConfirmBeforeCreateOrderModel>() {

        @Override
        public ConfirmBeforeCreateOrderModel createFromParcel(Parcel in) {
            return new ConfirmBeforeCreateOrderModel(in);
        }

        @Override
        public ConfirmBeforeCreateOrderModel[] newArray(int size) {
            return new ConfirmBeforeCreateOrderModel[size];
        }
    };
}
