package com.dortemex.android.business.welcome.welcoming.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProductInfoModel implements Serializable, Parcelable {

    private String name;

    public ProductInfoModel() {
    }

    protected ProductInfoModel(Parcel in) {
        name = in.readString();
    }

    public static final Creator<ProductInfoModel> CREATOR = new Creator<ProductInfoModel>() {
        @Override
        public ProductInfoModel createFromParcel(Parcel in) {
            return new ProductInfoModel(in);
        }

        @Override
        public ProductInfoModel[] newArray(int size) {
            return new ProductInfoModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
