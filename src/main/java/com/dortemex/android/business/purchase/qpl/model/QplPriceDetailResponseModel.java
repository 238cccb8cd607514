/*
 * Parcelable price breakdown: a list of QplPriceDetailModel lines plus a total amount string. The
 * list is parceled through each line's own CREATOR, so the line type's parcel format is part of
 * this one.
 */
package com.dortemex.android.business.purchase.qpl.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QplPriceDetailResponseModel implements Parcelable {

    private List<QplPriceDetailModel> details;
    //总价格
    private String totalMoney;

    public List<QplPriceDetailModel> getDetails() {
        return details;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setDetails(List<QplPriceDetailModel> details) {
        this.details = details;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }


    public QplPriceDetailResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList must pair with createTypedArrayList in the constructor, and the list must
        // come before the total in both places.
        dest.writeTypedList(this.details);
        dest.writeString(this.totalMoney);
    }

    protected QplPriceDetailResponseModel(Parcel in) {
        // Rebuilds each element with QplPriceDetailModel.CREATOR; a list written as null reads
        // back as null.
        this.details = in.createTypedArrayList(QplPriceDetailModel.CREATOR);
        this.totalMoney = in.readString();
    }

    public static final Creator<QplPriceDetailResponseModel> CREATOR = new Creator<QplPriceDetailResponseModel>() {
        @Override
        public QplPriceDetailResponseModel createFromParcel(Parcel source) {
            return new QplPriceDetailResponseModel(source);
        }

        @Override
        public QplPriceDetailResponseModel[] newArray(int size) {
            return new QplPriceDetailResponseModel[size];
        }
    };
}
