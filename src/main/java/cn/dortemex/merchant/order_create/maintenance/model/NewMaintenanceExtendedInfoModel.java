/*
 * Wraps a blacklist info object and a separate shielding level for parcel transport. It is nested
 * inside NewCategoryItem through writeParcelable.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  扩展信息
 */
public class NewMaintenanceExtendedInfoModel implements Parcelable {
    // 屏蔽规则信息
    private  NewMaintenanceBlackInfoModel blacklistInfo;
    // 屏蔽程度
    private String shieldingLevel;


    public NewMaintenanceBlackInfoModel getBlacklistInfo() {
        return blacklistInfo;
    }

    public void setBlacklistInfo(NewMaintenanceBlackInfoModel blacklistInfo) {
        this.blacklistInfo = blacklistInfo;
    }

    public String getShieldingLevel() {
        return shieldingLevel;
    }

    public void setShieldingLevel(String shieldingLevel) {
        this.shieldingLevel = shieldingLevel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, nested object first and then the string, must match the Parcel
        // constructor. A null blacklistInfo is written as null and read back as null.
        dest.writeParcelable(this.blacklistInfo, flags);
        dest.writeString(this.shieldingLevel);
    }

    public NewMaintenanceExtendedInfoModel() {
    }

    protected NewMaintenanceExtendedInfoModel(Parcel in) {
        // The class loader lets readParcelable locate NewMaintenanceBlackInfoModel when rebuilding
        // the nested object.
        this.blacklistInfo = in.readParcelable(NewMaintenanceBlackInfoModel.class.getClassLoader());
        this.shieldingLevel = in.readString();
    }

    /**
     * Required by the Parcelable framework. NewCategoryItem reaches it indirectly through
     * readParcelable when it rebuilds extendedInfo.
     */
    public static final Parcelable.Creator<NewMaintenanceExtendedInfoModel> CREATOR = new Parcelable.Creator<NewMaintenanceExtendedInfoModel>() {
        @Override
        public NewMaintenanceExtendedInfoModel createFromParcel(Parcel source) {
            return new NewMaintenanceExtendedInfoModel(source);
        }

        @Override
        public NewMaintenanceExtendedInfoModel[] newArray(int size) {
            return new NewMaintenanceExtendedInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
