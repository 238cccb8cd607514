/*
 * Extends the base line item with a spec id, a product id, a price increase rate and three boolean
 * flags, and keeps Parcel support working across both classes. The Parcel constructor and
 * writeToParcel each hand off to the base class first. The base's four values therefore precede
 * this class's six in the stream, and both sides must keep that same order.
 */
package com.dortemex.android.business.quotation.quotationv1.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuotationProductServiceModel extends QuotationProductServiceBaseModel implements Parcelable {
    /**
     * 规格id
     */
    private String id;
    /**
     * 商品id
     */
    private String pid;
    /**
     * 服务加价率
     */
    private String priceIncreaseRate;
    /**
     * 是否显示服务加价率
     */
    private boolean isShowPriceIncreaseRate;
    /**
     * 是否为自有商品
     */
    private boolean isOwnProduct;
    /**
     * 只改数量
     */
    private boolean onlyModifyNum;

    public QuotationProductServiceModel() {
    }

    /**
     * super(in) must run first because it consumes the base fields from the front of the parcel.
     * Each boolean then reads one byte, and any non-zero byte means true.
     */
    protected QuotationProductServiceModel(Parcel in) {
        super(in);
        id = in.readString();
        pid = in.readString();
        priceIncreaseRate = in.readString();
        isShowPriceIncreaseRate = in.readByte() != 0;
        isOwnProduct = in.readByte() != 0;
        onlyModifyNum = in.readByte() != 0;
    }

    /**
     * This CREATOR hides the base class's one, so typed lists built with it rebuild the subclass
     * including its base fields.
     */
    public static final Creator<QuotationProductServiceModel> CREATOR = new Creator<QuotationProductServiceModel>() {
        @Override
        public QuotationProductServiceModel createFromParcel(Parcel in) {
            return new QuotationProductServiceModel(in);
        }

        @Override
        public QuotationProductServiceModel[] newArray(int size) {
            return new QuotationProductServiceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Calling super first writes the four base values ahead of the six values below, matching the
     * constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(priceIncreaseRate);
        dest.writeByte((byte) (isShowPriceIncreaseRate ? 1 : 0));
        dest.writeByte((byte) (isOwnProduct ? 1 : 0));
        dest.writeByte((byte) (onlyModifyNum ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPriceIncreaseRate() {
        return priceIncreaseRate;
    }

    public void setPriceIncreaseRate(String priceIncreaseRate) {
        this.priceIncreaseRate = priceIncreaseRate;
    }

    public boolean getIsShowPriceIncreaseRate() {
        return isShowPriceIncreaseRate;
    }

    public void setIsShowPriceIncreaseRate(boolean showPriceIncreaseRate) {
        isShowPriceIncreaseRate = showPriceIncreaseRate;
    }

    /**
     * This getter and the setter below read and write isOwnProduct, even though their names do not
     * mention that field.
     */
    public boolean getIsTuhuProduct() {
        return isOwnProduct;
    }

    public void setIsTuhuProduct(boolean ownProduct) {
        isOwnProduct = ownProduct;
    }

    public boolean getOnlyModifyNum() {
        return onlyModifyNum;
    }

    public void setOnlyModifyNum(boolean onlyModifyNum) {
        this.onlyModifyNum = onlyModifyNum;
    }
}
