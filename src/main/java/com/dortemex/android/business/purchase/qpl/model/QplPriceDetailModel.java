/*
 * Parcelable line item of a price breakdown that keeps its name, quantity, unit price and id as
 * strings. The display getters turn the raw quantity and price into screen text. writeToParcel and
 * the Parcel constructor copy the four fields in the same fixed order, so instances can be passed
 * in Intents or Bundles.
 */
package com.dortemex.android.business.purchase.qpl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.lib.util.FormatUtils;

public class QplPriceDetailModel implements Parcelable {

    //商品名称
    private String goodName;

    //商品数量
    private String goodNum;

    //商品单价
    private String goodPrice;

    //商品ID
    private String shopBuyId;

    /**
     * Prefixes the raw count, so "3" becomes "x3"; a null count gives "xnull".
     */
    public String getDisplayNum() {
        return "x" + goodNum;
    }

    /**
     * Price formatting is handed to FormatUtils.formatPrice with the raw string.
     */
    public String getDisplayPrice() {
        return FormatUtils.formatPrice(goodPrice);
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public String getShopBuyId() {
        return shopBuyId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public void setShopBuyId(String shopBuyId) {
        this.shopBuyId = shopBuyId;
    }

    public QplPriceDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; if either side is reordered,
     * every value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodName);
        dest.writeString(this.goodNum);
        dest.writeString(this.goodPrice);
        dest.writeString(this.shopBuyId);
    }

    protected QplPriceDetailModel(Parcel in) {
        this.goodName = in.readString();
        this.goodNum = in.readString();
        this.goodPrice = in.readString();
        this.shopBuyId = in.readString();
    }

    /**
     * Parcelable requires this static field to be named CREATOR, and it is used to rebuild
     * instances.
     */
    public static final Creator<QplPriceDetailModel> CREATOR = new Creator<QplPriceDetailModel>() {
        @Override
        public QplPriceDetailModel createFromParcel(Parcel source) {
            return new QplPriceDetailModel(source);
        }

        @Override
        public QplPriceDetailModel[] newArray(int size) {
            return new QplPriceDetailModel[size];
        }
    };
}
