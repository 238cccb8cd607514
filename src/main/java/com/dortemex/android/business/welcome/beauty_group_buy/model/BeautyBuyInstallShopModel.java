/*
 * Holds one installation shop shown on a beauty group-buy detail: its address, shop id, short
 * name, display distance and the beauty categories it offers besides installation. Values go in
 * through the setters and come out through the getters. To pass between Android components, the
 * object is written field by field in writeToParcel and rebuilt by the Parcel constructor through
 * CREATOR.
 */
package com.dortemex.android.business.welcome.beauty_group_buy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 美容拼团详情安装门店
 */
public class BeautyBuyInstallShopModel implements Parcelable {

    /**
     * 地址
     */
    private String address;
    /**
     * 商家支持美容拼团类型 除安装外的类目
     */
    private List<String> shopBeautyTitles;
    /**
     * 门店Id
     */
    private String shopId;
    /**
     * 门店名称
     */
    private String simpleName;

    /**
     * 距离
     */
    private String viewDistance;

    /**
     * Leaves every field null; callers fill the model through the setters.
     */
    public BeautyBuyInstallShopModel() {

    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes also show up
     * in this model.
     */
    public List<String> getShopBeautyTitles() {
        return shopBeautyTitles;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getViewDistance() {
        return viewDistance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShopBeautyTitles(List<String> shopBeautyTitles) {
        this.shopBeautyTitles = shopBeautyTitles;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setViewDistance(String viewDistance) {
        this.viewDistance = viewDistance;
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names, so this write order (address, titles, shopId, simpleName,
        // viewDistance) must match the read order in the Parcel constructor; swapping two lines
        // would put values into the wrong fields.
        dest.writeString(this.address);
        dest.writeStringList(this.shopBeautyTitles);
        dest.writeString(this.shopId);
        dest.writeString(this.simpleName);
        dest.writeString(this.viewDistance);
    }

    protected BeautyBuyInstallShopModel(Parcel in) {
        this.address = in.readString();
        // Gives a new ArrayList, or null when a null list was written, so the list type after
        // unparcelling is ArrayList whatever list was set.
        this.shopBeautyTitles = in.createStringArrayList();
        this.shopId = in.readString();
        this.simpleName = in.readString();
        this.viewDistance = in.readString();
    }

    public static final Creator<BeautyBuyInstallShopModel> CREATOR = new Creator<BeautyBuyInstallShopModel>() {
        @Override
        public BeautyBuyInstallShopModel createFromParcel(Parcel source) {
            return new BeautyBuyInstallShopModel(source);
        }

        @Override
        public BeautyBuyInstallShopModel[] newArray(int size) {
            // The array slots start as null; the platform fills them itself.
            return new BeautyBuyInstallShopModel[size];
        }
    };
}
