/*
 * Parcelable holder for a maintenance advice result: an integer result code, a message text and a
 * default package type. writeToParcel and the Parcel constructor must use the same field order
 * (int, then string, then string). Changing one without the other shifts the values on read.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc：建议保养model
 */

public class BaoYangAdviseModel implements Parcelable {
    // 保养建议结果
    private int adviseResult;
    // 返回的文案，String类型
    private String message;
    //默认准入类型
    private String packageType;

    /**
     * 保养建议结果
     */
    public int getAdviseResult() {
        return adviseResult;
    }

    /**
     * 保养建议结果
     *
     * @param adviseResult 建议结果
     */
    public void setAdviseResult(int adviseResult) {
        this.adviseResult = adviseResult;
    }

    /**
     * 返回的文案，String类型
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     * 0 declares that the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.adviseResult);
        dest.writeString(this.message);
        dest.writeString(this.packageType);
    }

    public BaoYangAdviseModel() {
    }

    /**
     * The reads mirror writeToParcel's order exactly; a message written as null reads back as
     * null.
     */
    protected BaoYangAdviseModel(Parcel in) {
        this.adviseResult = in.readInt();
        this.message = in.readString();
        this.packageType = in.readString();
    }

    /**
     * CREATOR is how the framework rebuilds instances from a Parcel, through the protected
     * constructor; newArray supports typed arrays.
     */
    public static final Creator<BaoYangAdviseModel> CREATOR = new Creator<BaoYangAdviseModel>() {
        @Override
        public BaoYangAdviseModel createFromParcel(Parcel source) {return new BaoYangAdviseModel(source);}

        @Override
        public BaoYangAdviseModel[] newArray(int size) {return new BaoYangAdviseModel[size];}
    };
}
