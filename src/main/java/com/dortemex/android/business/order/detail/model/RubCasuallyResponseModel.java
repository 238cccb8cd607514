/*
 * A Parcelable wrapper around one RubCasuallyModel and one boolean flag. The nested model is
 * written first and the flag byte second, and both are read back in that order.
 */
package com.dortemex.android.business.order.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RubCasuallyResponseModel implements Parcelable {
    /**
     * 初始化数据
     */
    private RubCasuallyModel initData;
    /**
     * 是否需要连续异常件逻辑
     */
    private boolean needRecordEquityInfo;

    public RubCasuallyModel getInitData() {
        return initData;
    }

    public boolean isNeedRecordEquityInfo() {
        return needRecordEquityInfo;
    }

    public void setInitData(RubCasuallyModel initData) {
        this.initData = initData;
    }

    public void setNeedRecordEquityInfo(boolean needRecordEquityInfo) {
        this.needRecordEquityInfo = needRecordEquityInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested model is written together with its class name, so a null initData round-trips
        // as null.
        dest.writeParcelable(this.initData, flags);
        dest.writeByte(this.needRecordEquityInfo ? (byte) 1 : (byte) 0);
    }

    public RubCasuallyResponseModel() {
    }

    protected RubCasuallyResponseModel(Parcel in) {
        // The class loader resolves the written class name to RubCasuallyModel, whose Parcel
        // constructor then reads its eight fields.
        this.initData = in.readParcelable(RubCasuallyModel.class.getClassLoader());
        // Non-zero means true, matching the 1 or 0 written by writeToParcel.
        this.needRecordEquityInfo = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RubCasuallyResponseModel> CREATOR = new Parcelable.Creator<RubCasuallyResponseModel>() {
        @Override
        public RubCasuallyResponseModel createFromParcel(Parcel source) {
            return new RubCasuallyResponseModel(source);
        }

        @Override
        public RubCasuallyResponseModel[] newArray(int size) {
            return new RubCasuallyResponseModel[size];
        }
    };
}
