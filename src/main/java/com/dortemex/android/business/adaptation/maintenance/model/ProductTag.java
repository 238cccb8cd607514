package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品前置标签。随商品一起序列化（Parcelable），本身不带其它字段。
 */
public class ProductTag implements Serializable, Parcelable {

    public ProductTag() {
    }

    protected ProductTag(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductTag> CREATOR = new Creator<ProductTag>() {
        @Override
        public ProductTag createFromParcel(Parcel in) {
            return new ProductTag(in);
        }

        @Override
        public ProductTag[] newArray(int size) {
            return new ProductTag[size];
        }
    };
}
