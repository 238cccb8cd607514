/*
 * Holds the fields that product and service lines share: name, unit price, cost and quantity. The
 * subclass calls this class's Parcel constructor and writeToParcel before its own fields, so these
 * four values always sit first in a parcel of either type.
 */
package cn.dortemex.merchant.order.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品、服务共有字段
 */
public class QuotationProductServiceBaseModel implements Parcelable {
    /**
     * 名称
     */
    private String productName;

    /**
     * 单价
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

    /**
     * Price and cost are strings; the detail adapter formats them for display and treats an empty
     * cost as missing.
     */
    public QuotationProductServiceBaseModel() {
    }

    /**
     * Protected so the subclass can read the shared fields first through super(in).
     */
    protected QuotationProductServiceBaseModel(Parcel in) {
        productName = in.readString();
        price = in.readString();
        cost = in.readString();
        num = in.readInt();
    }

    /**
     * Creates base instances only; parcels written by the subclass must be read with the
     * subclass's own CREATOR.
     */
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
        // Order must match the Parcel constructor: name, price, cost, then quantity.
        dest.writeString(productName);
        dest.writeString(price);
        dest.writeString(cost);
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
