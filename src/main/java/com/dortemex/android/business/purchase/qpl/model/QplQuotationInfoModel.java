/*
 * Parcelable set of identifiers that describe a quotation context: whether it came from a
 * quotation, a rec id, an offer id, a user id, a car id, a VIN and a channel type. The fields
 * start at non-null defaults (true, empty strings, 0). The parcel methods write and read all seven
 * fields in one shared order, so the object can be passed between screens.
 */
package com.dortemex.android.business.purchase.qpl.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QplQuotationInfoModel implements Parcelable {

    /**
     * 是否来自报价单
     */
    private boolean fromQuotation = true;

    private String recId = "";

    /**
     * 报价单id
     */
    private int offerId = 0;

    /**
     * user id
     */
    private String userId = "";

    /**
     * 车型 id
     */
    private String carId = "";

    /**
     * vin码
     */
    private String vinCode = "";

    /**
     * 报价渠道
     */
    private String channelType = "";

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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public QplQuotationInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as byte 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte(this.fromQuotation ? (byte) 1 : (byte) 0);
        dest.writeString(this.recId);
        dest.writeInt(this.offerId);
        dest.writeString(this.userId);
        dest.writeString(this.carId);
        dest.writeString(this.vinCode);
        dest.writeString(this.channelType);
    }

    /**
     * Reads the fields in the exact order they were written. This replaces the defaults above, so
     * a null given to a setter comes back as null and not as an empty string.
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
