/*
 * Parcelable summary for one shop on an operating board: a shop id and name, plus two
 * count-and-URL pairs, one named operationException and one named standardNot. writeToParcel and
 * the Parcel constructor walk the six fields in the same order: int, string, string, string, int,
 * string. Changing one side without the other misreads every later field.
 */
package com.dortemex.android.business.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageOperatingKanbanModel implements Parcelable {

    private int operationExceptionNum;
    private String operationExceptionUrl;
    private String shopId;
    private String shopName;
    private int standardNotNum;
    private String standardNotUrl;

    public int getOperationExceptionNum() {
        return operationExceptionNum;
    }

    public String getOperationExceptionUrl() {
        return operationExceptionUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStandardNotNum() {
        return standardNotNum;
    }

    public String getStandardNotUrl() {
        return standardNotUrl;
    }

    public void setOperationExceptionNum(int operationExceptionNum) {
        this.operationExceptionNum = operationExceptionNum;
    }

    public void setOperationExceptionUrl(String operationExceptionUrl) {
        this.operationExceptionUrl = operationExceptionUrl;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStandardNotNum(int standardNotNum) {
        this.standardNotNum = standardNotNum;
    }

    public void setStandardNotUrl(String standardNotUrl) {
        this.standardNotUrl = standardNotUrl;
    }

    /**
     * Public no-argument constructor; counts stay 0 and strings stay null until setters run.
     */
    public HomePageOperatingKanbanModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.operationExceptionNum);
        dest.writeString(this.operationExceptionUrl);
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeInt(this.standardNotNum);
        dest.writeString(this.standardNotUrl);
    }

    /**
     * Reads in write order. Swapping the shopId and shopName reads would quietly swap their
     * values, since both are strings, while moving an int read would shift every read after it.
     */
    protected HomePageOperatingKanbanModel(Parcel in) {
        this.operationExceptionNum = in.readInt();
        this.operationExceptionUrl = in.readString();
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.standardNotNum = in.readInt();
        this.standardNotUrl = in.readString();
    }

    /**
     * Needed for Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * makes a typed array of the given size.
     */
    public static final Parcelable.Creator<HomePageOperatingKanbanModel> CREATOR = new Parcelable.Creator<HomePageOperatingKanbanModel>() {
        @Override
        public HomePageOperatingKanbanModel createFromParcel(Parcel source) {
            return new HomePageOperatingKanbanModel(source);
        }

        @Override
        public HomePageOperatingKanbanModel[] newArray(int size) {
            return new HomePageOperatingKanbanModel[size];
        }
    };
}
