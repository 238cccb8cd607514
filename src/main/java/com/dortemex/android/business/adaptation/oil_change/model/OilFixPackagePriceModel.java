/*
 * Carries three price strings for a package and can be passed between Android components as a
 * Parcelable.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OilFixPackagePriceModel implements Parcelable {
    private String price;
    private String productPrice;
    private String discountPrice;

    public OilFixPackagePriceModel() {
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order price, productPrice, discountPrice; the Parcel constructor reads
        // them back in exactly this order, so reordering either side swaps the values.
        dest.writeString(this.price);
        dest.writeString(this.productPrice);
        dest.writeString(this.discountPrice);
    }

    protected OilFixPackagePriceModel(Parcel in) {
        // writeString and readString both accept null, so an unset price survives the round trip
        // as null.
        this.price = in.readString();
        this.productPrice = in.readString();
        this.discountPrice = in.readString();
    }

    /**
     * Creator that Android uses to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Parcelable.Creator<OilFixPackagePriceModel> CREATOR = new Parcelable.Creator<OilFixPackagePriceModel>() {
        @Override
        public OilFixPackagePriceModel createFromParcel(Parcel source) {
            return new OilFixPackagePriceModel(source);
        }

        @Override
        public OilFixPackagePriceModel[] newArray(int size) {
            return new OilFixPackagePriceModel[size];
        }
    };
}
