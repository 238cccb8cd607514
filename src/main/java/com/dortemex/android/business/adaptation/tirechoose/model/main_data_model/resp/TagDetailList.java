package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 轮胎商品标签明细。随商品一起序列化（Parcelable），本身不带其它字段。
 */
public class TagDetailList implements Serializable, Parcelable {

    public TagDetailList() {
    }

    protected TagDetailList(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagDetailList> CREATOR = new Creator<TagDetailList>() {
        @Override
        public TagDetailList createFromParcel(Parcel in) {
            return new TagDetailList(in);
        }

        @Override
        public TagDetailList[] newArray(int size) {
            return new TagDetailList[size];
        }
    };
}
