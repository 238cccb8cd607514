/*
 * A parcelable record of one opinion on a quotation: the operating time, the opinion text and the
 * operator. It is carried inside QuotationDetailModel as its audit and customer opinions. The
 * three strings are written and read in the same fixed order.
 */
package cn.dortemex.merchant.order.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 操作意见
 */
public class OpinionOperateModel implements Parcelable {
    /**
     * Kept as the raw string received; nothing here parses it as a time.
     */
    private String operatingTime;

    /**
     * 操作意见
     */
    private String operationalAdvice;

    /**
     * 操作人
     */
    private String operator;

    public OpinionOperateModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift every value into the wrong field.
     */
    protected OpinionOperateModel(Parcel in) {
        operatingTime = in.readString();
        operationalAdvice = in.readString();
        operator = in.readString();
    }

    /**
     * Used by Parcel.readParcelable when rebuilding the opinion inside QuotationDetailModel.
     */
    public static final Creator<OpinionOperateModel> CREATOR = new Creator<OpinionOperateModel>() {
        @Override
        public OpinionOperateModel createFromParcel(Parcel in) {
            return new OpinionOperateModel(in);
        }

        @Override
        public OpinionOperateModel[] newArray(int size) {
            return new OpinionOperateModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatingTime);
        dest.writeString(operationalAdvice);
        dest.writeString(operator);
    }

    public String getOperatingTime() {
        return operatingTime;
    }

    public void setOperatingTime(String operatingTime) {
        this.operatingTime = operatingTime;
    }

    public String getOperationalAdvice() {
        return operationalAdvice;
    }

    public void setOperationalAdvice(String operationalAdvice) {
        this.operationalAdvice = operationalAdvice;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
