/*
 * Price entry holding a String price and a boxed Integer priceType, usable both as Serializable
 * and as an Android Parcelable.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TirePriceInfoModel implements Parcelable, Serializable {

    private String price;
    private Integer priceType;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public TirePriceInfoModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * priceType goes through writeSerializable rather than writeInt because it may be null.
     * writeSerializable stores null and readSerializable returns it, so an unset type stays null
     * after unparceling. The order is price, then priceType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.price);
        dest.writeSerializable(this.priceType);
    }

    /**
     * Protected, so code in other packages that does not subclass this one can build it from a
     * Parcel only through CREATOR.
     */
    protected TirePriceInfoModel(Parcel in) {
        this.price = in.readString();
        this.priceType = (Integer) in.readSerializable();
    }

    public static final Parcelable.Creator<TirePriceInfoModel> CREATOR = new Parcelable.Creator<TirePriceInfoModel>() {
        @Override
        public TirePriceInfoModel createFromParcel(Parcel source) {
            return new TirePriceInfoModel( source );
        }

        @Override
        public TirePriceInfoModel[] newArray(int size) {
            return new TirePriceInfoModel[size];
        }
    };
}
