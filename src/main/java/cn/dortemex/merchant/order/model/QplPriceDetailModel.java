/*
 * Holds one priced goods line, with name, quantity, price and a purchase id all kept as strings,
 * and carries it between Android components as a Parcelable. The Parcel constructor reads the four
 * fields back in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing both together.
 */
package cn.dortemex.merchant.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.lib.util.CommonUtils2;

public class QplPriceDetailModel implements Parcelable {

    private String goodName;
    private String goodNum;
    private String goodPrice;
    private String shopBuyId;

    public QplPriceDetailModel() {
    }

    protected QplPriceDetailModel(Parcel in) {
        goodName = in.readString();
        goodNum = in.readString();
        goodPrice = in.readString();
        shopBuyId = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel; QplPriceDetailResponseModel uses it to read its typed list
     * of details.
     */
    public static final Creator<QplPriceDetailModel> CREATOR = new Creator<QplPriceDetailModel>() {
        @Override
        public QplPriceDetailModel createFromParcel(Parcel in) {
            return new QplPriceDetailModel(in);
        }

        @Override
        public QplPriceDetailModel[] newArray(int size) {
            return new QplPriceDetailModel[size];
        }
    };

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getShopBuyId() {
        return shopBuyId;
    }

    public void setShopBuyId(String shopBuyId) {
        this.shopBuyId = shopBuyId;
    }

    public String getDisplayPrice() {
        return CommonUtils2.formatPrice(goodPrice);
    }

    /**
     * Prefixes the raw quantity with x, so "3" shows as "x3"; a null quantity becomes "xnull"
     * through string concatenation.
     */
    public String getDisplayNum() {
        return "x" + goodNum;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodName);
        dest.writeString(goodNum);
        dest.writeString(goodPrice);
        dest.writeString(shopBuyId);
    }
}
