/*
 * Holds one customer's car-circle entry: image URL, plate, phone and two flags. It can be passed
 * between Android components as a Parcelable. writeToParcel writes the five fields, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in the same order.
 * The public no-argument constructor and setters build an instance by hand. The fields are plain
 * mutable state with no checks, so any of the three strings may be null and still survives a
 * parcel round trip.
 */
package com.dortemex.android.business.welcome.arrive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArriveCarCircleFriendsModel implements Parcelable {

    /**
     * 车圈图片地址
     */
    private String carCircleFriendsImgUrl;
    /**
     * 车牌号
     */
    private String carPlate;
    /**
     * 手机号
     */
    private String userPhone;

    /**
     * 是否有车圈
     */
    private boolean haveCarCircleFriends;

    /**
     * 是否可以点击
     */
    private boolean canClick;

    public ArriveCarCircleFriendsModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: image URL, plate, phone, then the
     * two flag bytes. Changing the order on either side shifts every later field.
     */
    protected ArriveCarCircleFriendsModel(Parcel in) {
        this.carCircleFriendsImgUrl = in.readString();
        this.carPlate = in.readString();
        this.userPhone = in.readString();
        this.haveCarCircleFriends = in.readByte() != 0;
        this.canClick = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ArriveCarCircleFriendsModel> CREATOR = new Creator<ArriveCarCircleFriendsModel>() {
        @Override
        public ArriveCarCircleFriendsModel createFromParcel(Parcel in) {
            return new ArriveCarCircleFriendsModel(in);
        }

        @Override
        public ArriveCarCircleFriendsModel[] newArray(int size) {
            return new ArriveCarCircleFriendsModel[size];
        }
    };

    public String getCarCircleFriendsImgUrl() {
        return carCircleFriendsImgUrl;
    }

    public void setCarCircleFriendsImgUrl(String carCircleFriendsImgUrl) {
        this.carCircleFriendsImgUrl = carCircleFriendsImgUrl;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public boolean isHaveCarCircleFriends() {
        return haveCarCircleFriends;
    }

    public void setHaveCarCircleFriends(boolean haveCarCircleFriends) {
        this.haveCarCircleFriends = haveCarCircleFriends;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carCircleFriendsImgUrl);
        dest.writeString(this.carPlate);
        dest.writeString(this.userPhone);
        // Each boolean goes out as a single byte, 1 for true and 0 for false. The reader treats
        // any nonzero byte as true, so canClick false writes 0 and reads back as false.
        dest.writeByte(this.haveCarCircleFriends ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canClick ? (byte) 1 : (byte) 0);
    }

}
