/*
 * Bundles a list of QplPriceDetailModel lines with a total amount and makes the pair Parcelable.
 * The list is written first and the total second, and the Parcel constructor reads them in that
 * same order.
 */
package cn.dortemex.merchant.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QplPriceDetailResponseModel implements Parcelable {
    private List<QplPriceDetailModel> details;
    private String totalMoney;

    public QplPriceDetailResponseModel() {
    }

    protected QplPriceDetailResponseModel(Parcel in) {
        // A null list is written by writeTypedList as a negative count and read back here as null.
        // Each element is rebuilt through QplPriceDetailModel.CREATOR.
        details = in.createTypedArrayList(QplPriceDetailModel.CREATOR);
        totalMoney = in.readString();
    }

    public List<QplPriceDetailModel> getDetails() {
        return details;
    }

    public void setDetails(List<QplPriceDetailModel> details) {
        this.details = details;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(details);
        dest.writeString(totalMoney);
    }


    public static final Creator<QplPriceDetailResponseModel> CREATOR = new Creator<QplPriceDetailResponseModel>() {
        @Override
        public QplPriceDetailResponseModel createFromParcel(Parcel in) {
            return new QplPriceDetailResponseModel(in);
        }

        @Override
        public QplPriceDetailResponseModel[] newArray(int size) {
            return new QplPriceDetailResponseModel[size];
        }
    };
}
