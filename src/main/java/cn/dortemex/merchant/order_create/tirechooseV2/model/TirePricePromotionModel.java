/*
 * Carries a tire's promotion pricing (activity price, original price, price, activity types, a
 * quantity and a product id) and lets Android pass it between components as a Parcelable. The
 * Parcel constructor and writeToParcel are a matched pair: writeToParcel writes the six fields in
 * one fixed order, and the constructor reads them back in that same order.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TirePricePromotionModel implements Parcelable{
    private String activityPrice;
    private List<String> activityTypeList;
    private int num;
    private String originalPrice;
    private String pid;
    private String price;

    public TirePricePromotionModel() {
    }

    /**
     * Reads must stay in exactly the order used by writeToParcel. Adding, removing or reordering a
     * field on one side but not the other shifts every later read and yields wrong values.
     */
    protected TirePricePromotionModel(Parcel in) {
        activityPrice = in.readString();
        activityTypeList = in.createStringArrayList();
        num = in.readInt();
        originalPrice = in.readString();
        pid = in.readString();
        price = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and typed arrays from a Parcel;
     * the Parcelable contract requires a field of this name.
     */
    public static final Creator<TirePricePromotionModel> CREATOR = new Creator<TirePricePromotionModel>() {
        @Override
        public TirePricePromotionModel createFromParcel(Parcel in) {
            return new TirePricePromotionModel(in);
        }

        @Override
        public TirePricePromotionModel[] newArray(int size) {
            return new TirePricePromotionModel[size];
        }
    };

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public List<String> getActivityTypeList() {
        return activityTypeList;
    }

    public void setActivityTypeList(List<String> activityTypeList) {
        this.activityTypeList = activityTypeList;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityPrice);
        // writeStringList pairs with createStringArrayList in the constructor, so the list comes
        // back as a new ArrayList of the same strings.
        dest.writeStringList(activityTypeList);
        dest.writeInt(num);
        dest.writeString(originalPrice);
        dest.writeString(pid);
        dest.writeString(price);
    }
}
