/*
 * Holds one tire's pricing and promotion data (prices as strings, a count, an id, activity type
 * labels and a member tag) as a plain bean that can also travel between Android components in a
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order, so adding or moving a field means changing both together.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TirePricePromotionModel implements Parcelable {

    /**
     * Android uses this to rebuild instances: createFromParcel hands the Parcel to the protected
     * constructor, and newArray makes an empty typed array of the requested size.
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
    private String activityPrice;
    private java.util.List<String> activityTypeList;
    private TireMemberTag memberTag;
    private int num;
    private String originalPrice;
    private String pid;
    private String price;

    public TirePricePromotionModel() {
    }


    /**
     * Reads in the order writeToParcel writes: activityPrice, the type list, memberTag, num, then
     * originalPrice, pid and price; a mismatch would shift every later value into the wrong field.
     */
    protected TirePricePromotionModel(Parcel in) {
        activityPrice = in.readString();
        activityTypeList = in.createStringArrayList();
        // TireMemberTag's class loader is passed so the nested Parcelable can be resolved while
        // unparceling.
        memberTag = in.readParcelable(TireMemberTag.class.getClassLoader());
        num = in.readInt();
        originalPrice = in.readString();
        pid = in.readString();
        price = in.readString();
    }

    public TireMemberTag getMemberTag() {
        return memberTag;
    }

    public void setMemberTag(TireMemberTag memberTag) {
        this.memberTag = memberTag;
    }


    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String value) {
        this.activityPrice = value;
    }

    public List<String> getActivityTypeList() {
        return activityTypeList;
    }

    public void setActivityTypeList(List<String> value) {
        this.activityTypeList = value;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int value) {
        this.num = value;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String value) {
        this.originalPrice = value;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String value) {
        this.pid = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String value) {
        this.price = value;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityPrice);
        dest.writeStringList(activityTypeList);
        dest.writeParcelable(memberTag, flags);
        dest.writeInt(num);
        dest.writeString(originalPrice);
        dest.writeString(pid);
        dest.writeString(price);
    }
}
