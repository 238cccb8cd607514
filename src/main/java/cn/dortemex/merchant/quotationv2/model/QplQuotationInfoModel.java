/*
 * Carries quotation context (an origin flag, several ids, a VIN code and a channel type) between
 * Android components as a Parcelable. It is also the target of fastjson parseObject in
 * QPLDispatchImpl, which fills it through the public no-arg constructor and setters. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order and types.
 */
package cn.dortemex.merchant.quotationv2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QplQuotationInfoModel implements Parcelable {
    /**
     * These defaults give an instance built by the no-arg constructor, or from JSON that lacks a
     * key, true, empty strings and 0 instead of nulls.
     */
    private boolean fromQuotation = true;
    private String recId = "";
    private int offerId = 0;
    private String userId = "";
    private String carId = "";
    private String vinCode = "";
    private String channelType = "";

    public QplQuotationInfoModel() {

    }

    public boolean getFromQuotation() {
        return fromQuotation;
    }

    public void setFromQuotation(boolean fromQuotation) {
        this.fromQuotation = fromQuotation;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public int getOfferId() {
        return offerId;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as a single byte, 1 or 0; the Parcel constructor turns any non-zero
        // byte back into true.
        dest.writeByte(this.fromQuotation ? (byte) 1 : (byte) 0);
        dest.writeString(this.recId);
        dest.writeInt(this.offerId);
        dest.writeString(this.userId);
        dest.writeString(this.carId);
        dest.writeString(this.vinCode);
        dest.writeString(this.channelType);
    }

    /**
     * This reads the fields in exactly the order writeToParcel wrote them. Reordering or adding a
     * field on only one side shifts every later read.
     */
    protected QplQuotationInfoModel(Parcel in) {
        this.fromQuotation = in.readByte() != 0;
        this.recId = in.readString();
        this.offerId = in.readInt();
        this.userId = in.readString();
        this.carId = in.readString();
        this.vinCode = in.readString();
        this.channelType = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<QplQuotationInfoModel> CREATOR = new Creator<QplQuotationInfoModel>() {
        @Override
        public QplQuotationInfoModel createFromParcel(Parcel source) {
            return new QplQuotationInfoModel(source);
        }

        @Override
        public QplQuotationInfoModel[] newArray(int size) {
            return new QplQuotationInfoModel[size];
        }
    };
}
