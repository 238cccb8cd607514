/*
 * Quotation summary that can cross Android component boundaries as a Parcelable. writeToParcel
 * writes six fields and the Parcel constructor reads them back in the same order, while CREATOR is
 * the static factory Android looks up to rebuild instances and arrays. The two sides must change
 * together: inserting a field on one side only shifts every later read, so for example a new
 * string written before offerSheetStatus would make readInt consume string data.
 */
package com.dortemex.android.business.welcome.arrive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuotationSimpleModel implements Parcelable {
    private String createdTime;
    private String currency;
    private String id;
    private int offerSheetStatus;
    private String status;
    private String statusName;
    /**
     * Amount kept as a String beside a separate currency string; nothing here parses it as a
     * number.
     */
    private String totalAmount;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public int getOfferSheetStatus() {
        return offerSheetStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOfferSheetStatus(int offerSheetStatus) {
        this.offerSheetStatus = offerSheetStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.statusName);
        dest.writeInt(this.offerSheetStatus);
        dest.writeString(this.totalAmount);
        dest.writeString(this.currency);
        dest.writeString(this.createdTime);
    }

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public QuotationSimpleModel() {
    }

    protected QuotationSimpleModel(Parcel in) {
        this.id = in.readString();
        this.statusName = in.readString();
        this.offerSheetStatus = in.readInt();
        this.totalAmount = in.readString();
        this.currency = in.readString();
        this.createdTime = in.readString();
    }

    public static final Parcelable.Creator<QuotationSimpleModel> CREATOR = new Parcelable.Creator<QuotationSimpleModel>() {
        @Override
        public QuotationSimpleModel createFromParcel(Parcel source) {
            return new QuotationSimpleModel(source);
        }

        @Override
        public QuotationSimpleModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires when
            // arrays of this type are unparceled.
            return new QuotationSimpleModel[size];
        }
    };
}
