/*
 * Holds the fields shared by a quoted line: name, price and cost as strings, and an int quantity.
 * It writes them to a Parcel and reads them back. A subclass reuses this Parcel constructor and
 * writeToParcel, so these four values sit at the front of the subclass's parcel data.
 */
package com.dortemex.android.business.quotation.quotationv1.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuotationProductServiceBaseModel implements Parcelable {

    /**
     * 商品名
     */
    private String productName;
    /**
     * 商品价格
     */
    private String price;
    /**
     * 成本价
     */
    private String cost;
    /**
     * 数量
     */
    private int num;

    public QuotationProductServiceBaseModel() {
    }

    /**
     * Reads name, price, cost, then quantity, matching writeToParcel. A subclass calls this first
     * and reads its own fields after it.
     */
    protected QuotationProductServiceBaseModel(Parcel in) {
        productName = in.readString();
        price = in.readString();
        cost = in.readString();
        num = in.readInt();
    }

    public static final Creator<QuotationProductServiceBaseModel> CREATOR = new Creator<QuotationProductServiceBaseModel>() {
        @Override
        public QuotationProductServiceBaseModel createFromParcel(Parcel in) {
            return new QuotationProductServiceBaseModel(in);
        }

        @Override
        public QuotationProductServiceBaseModel[] newArray(int size) {
            return new QuotationProductServiceBaseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(price);
        dest.writeString(cost);
        // The quantity is written as a plain int, so zero or negative values pass through
        // unchanged. Price and cost stay strings and are never parsed here.
        dest.writeInt(num);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
