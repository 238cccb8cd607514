/*
 * Carries a set of identifiers used by the quotation flow: a from-quotation flag and the record,
 * offer, user, car, VIN, channel and store ids. It implements Android's Parcelable by hand.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuotationInfoModel implements Parcelable {
    private boolean fromQuotation = true; //是否从报价单跳转过来，用于判断逻辑;
    private String recId = ""; //身份ID
    private int offerId = 0; //功能--报价ID
    private String userId = ""; //手机号
    private String carId = ""; //车型ID
    private String vinCode = ""; //vinCode
    private String channelType = ""; //渠道ID，需要传：3,14
    private String tid = ""; //门店ID


    /**
     * New instances start with fromQuotation true, offerId 0 and every string empty rather than
     * null.
     */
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
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte, 1 for true and 0 for false, because it is read back
        // with readByte. The order of these eight writes must match the reads in the Parcel
        // constructor exactly, so a new field goes at the same position in both.
        dest.writeByte(this.fromQuotation ? (byte) 1 : (byte) 0);
        dest.writeString(this.recId);
        dest.writeInt(this.offerId);
        dest.writeString(this.userId);
        dest.writeString(this.carId);
        dest.writeString(this.vinCode);
        dest.writeString(this.channelType);
        dest.writeString(this.tid);
    }

    protected QuotationInfoModel(Parcel in) {
        // Any nonzero byte reads as true. A string that was null when written comes back null, so
        // the empty-string defaults do not survive a round trip if a setter stored null.
        this.fromQuotation = in.readByte() != 0;
        this.recId = in.readString();
        this.offerId = in.readInt();
        this.userId = in.readString();
        this.carId = in.readString();
        this.vinCode = in.readString();
        this.channelType = in.readString();
        this.tid = in.readString();
    }

    public static final Parcelable.Creator<QuotationInfoModel> CREATOR = new Parcelable.Creator<QuotationInfoModel>() {
        @Override
        public QuotationInfoModel createFromParcel(Parcel source) {
            return new QuotationInfoModel(source);
        }

        @Override
        public QuotationInfoModel[] newArray(int size) {
            return new QuotationInfoModel[size];
        }
    };
}
