/*
 * Holds a shielding level and a list of reason strings. It is carried inside
 * NewMaintenanceExtendedInfoModel and travels by parcel. The two values are written and read in
 * the same order: the level first, then the list.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 屏蔽规则信息
 */
public class NewMaintenanceBlackInfoModel implements Parcelable {

    // 屏蔽程度
    private String shieldingLevel;
    /**
     * Reason texts are stored as given; their order and duplicates are kept as received.
     */
    private List<String> reasons;


    public String getShieldingLevel() {
        return shieldingLevel;
    }

    public void setShieldingLevel(String shieldingLevel) {
        this.shieldingLevel = shieldingLevel;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shieldingLevel);
        // writeStringList writes a count and then each string. A null list goes out as count -1
        // and comes back as null from createStringArrayList.
        dest.writeStringList(this.reasons);
    }

    public NewMaintenanceBlackInfoModel() {
    }

    /**
     * Reads in the writeToParcel order. Swapping these two reads would make readString consume the
     * list's count instead.
     */
    protected NewMaintenanceBlackInfoModel(Parcel in) {
        this.shieldingLevel = in.readString();
        this.reasons = in.createStringArrayList();
    }

    public static final Parcelable.Creator<NewMaintenanceBlackInfoModel> CREATOR = new Parcelable.Creator<NewMaintenanceBlackInfoModel>() {
        @Override
        public NewMaintenanceBlackInfoModel createFromParcel(Parcel source) {
            return new NewMaintenanceBlackInfoModel(source);
        }

        @Override
        public NewMaintenanceBlackInfoModel[] newArray(int size) {
            return new NewMaintenanceBlackInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
