/*
 * Carries the parameters of a quotation between Android components as a Parcelable: a
 * from-quotation flag, record and offer ids, user and car ids, a VIN, a channel type and a tid.
 * Strings start empty and offerId starts at 0, so a fresh instance holds no nulls unless a setter
 * passes one. writeToParcel and the protected Parcel constructor handle the fields in one fixed
 * order, and CREATOR builds instances from a Parcel through that constructor.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报价单参数model
 */

public class QuotationInfoModel implements Parcelable {
    /**
     * Defaults to true, so an instance counts as coming from a quotation unless
     * setFromQuotation(false) is called.
     */
    private boolean fromQuotation = true;
    //    报价单id
    private String recId = "";
    //报价id
    private int offerId = 0;
    //    用户id
    private String userId = "";
    //    车辆id
    private String carId = "";
    //    vin码
    private String vinCode = "";
    //    渠道码
    private String channelType = "";
    //    tid码
    private String tid = "";

    public QuotationInfoModel() {
    }

    public String getCarId() {
        return carId;
    }

    public String getChannelType() {
        return channelType;
    }

    public boolean getFromQuotation() {
        return fromQuotation;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getRecId() {
        return recId;
    }

    public String getTid() {
        return tid;
    }

    public String getUserId() {
        return userId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setFromQuotation(boolean fromQuotation) {
        this.fromQuotation = fromQuotation;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The write order is flag, recId, offerId, userId, carId, vinCode, channelType, tid. The
        // Parcel constructor must read in exactly this order and with matching types, or values
        // shift into the wrong fields.
        dest.writeByte(this.fromQuotation ? (byte) 1 : (byte) 0);
        dest.writeString(this.recId);
        dest.writeInt(this.offerId);
        dest.writeString(this.userId);
        dest.writeString(this.carId);
        dest.writeString(this.vinCode);
        dest.writeString(this.channelType);
        dest.writeString(this.tid);
    }

    protected QuotationInfoModel(android.os.Parcel in) {
        // A null string stored by a setter comes back as null, not as the empty default, because
        // readString returns what was written.
        this.fromQuotation = in.readByte() != 0;
        this.recId = in.readString();
        this.offerId = in.readInt();
        this.userId = in.readString();
        this.carId = in.readString();
        this.vinCode = in.readString();
        this.channelType = in.readString();
        this.tid = in.readString();
    }

    public static final Creator<QuotationInfoModel> CREATOR = new Creator<QuotationInfoModel>() {

        @Override
        public QuotationInfoModel createFromParcel(android.os.Parcel in) {
            return new QuotationInfoModel(in);
        }

        @Override
        public QuotationInfoModel[] newArray(int size) {
            return new QuotationInfoModel[size];
        }
    };
}
