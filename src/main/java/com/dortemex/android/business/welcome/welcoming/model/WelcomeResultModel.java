/*
 * Holds order, channel and contact fields, along with nested lists of its own type, and moves
 * between Android components as a Parcelable. writeToParcel writes fifteen values in a fixed
 * order. The protected Parcel constructor, which CREATOR calls, reads them back in that same
 * order. Adding, removing or reordering a field means changing both methods together; otherwise
 * every later value is read into the wrong field.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WelcomeResultModel implements Parcelable {

    private String channelName;
    private String channelSoleId;
    /**
     * userOrderResult and noInstallOrderList hold nested instances of this same class, so
     * parceling recurses through them.
     */
    private ArrayList<WelcomeResultModel> userOrderResult;
    private ArrayList<WelcomeResultModel> noInstallOrderList;
    private boolean needSupplementMobile;

    private String OrderChannel;
    private String orderId;
    private String OrderNo;
    /**
     * SumMoney is a String here, so it is parceled with writeString, and any arithmetic needs the
     * caller to parse it.
     */
    private String SumMoney;
    private String UserTel;
    private String mobile;
    private String mobileFormat;
    private String name;
    /**
     * Declared as List, but after unparceling it is an ArrayList or null, because
     * createTypedArrayList builds it.
     */
    private List<ProductInfoModel> productList;

    private boolean select;

    /**
     * No-argument constructor for building instances by hand; CREATOR uses the Parcel constructor
     * below instead.
     */
    public WelcomeResultModel() {
    }


    public String getChannelName() {
        return channelName;
    }

    public String getChannelSoleId() {
        return channelSoleId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileFormat() {
        return mobileFormat;
    }

    public String getName() {
        return name;
    }

    public ArrayList<WelcomeResultModel> getNoInstallOrderList() {
        return noInstallOrderList;
    }

    public String getOrderChannel() {
        return OrderChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public List<ProductInfoModel> getProductList() {
        return productList;
    }

    public String getSumMoney() {
        return SumMoney;
    }

    public ArrayList<WelcomeResultModel> getUserOrderResult() {
        return userOrderResult;
    }

    public String getUserTel() {
        return UserTel;
    }

    public boolean isNeedSupplementMobile() {
        return needSupplementMobile;
    }

    public boolean isSelect() {
        return select;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelSoleId(String channelSoleId) {
        this.channelSoleId = channelSoleId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileFormat(String mobileFormat) {
        this.mobileFormat = mobileFormat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedSupplementMobile(boolean needSupplementMobile) {
        this.needSupplementMobile = needSupplementMobile;
    }

    public void setNoInstallOrderList(ArrayList<WelcomeResultModel> noInstallOrderList) {
        this.noInstallOrderList = noInstallOrderList;
    }

    public void setOrderChannel(String orderChannel) {
        OrderChannel = orderChannel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setProductList(List<ProductInfoModel> productList) {
        this.productList = productList;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSumMoney(String sumMoney) {
        SumMoney = sumMoney;
    }

    public void setUserOrderResult(ArrayList<WelcomeResultModel> userOrderResult) {
        this.userOrderResult = userOrderResult;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelName);
        dest.writeString(this.channelSoleId);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a null list survives the round trip as null, not as an empty list.
        dest.writeTypedList(this.userOrderResult);
        dest.writeTypedList(this.noInstallOrderList);
        // The flag is written as one byte, 1 for true and 0 for false, which matches the
        // readByte() != 0 check in the constructor.
        dest.writeByte(this.needSupplementMobile ? (byte) 1 : (byte) 0);
        dest.writeString(this.OrderChannel);
        dest.writeString(this.orderId);
        dest.writeString(this.OrderNo);
        dest.writeString(this.SumMoney);
        dest.writeString(this.UserTel);
        dest.writeString(this.mobile);
        dest.writeString(this.mobileFormat);
        dest.writeString(this.name);
        // Each product is written through its own writeToParcel, so the product format is nested
        // inside this one.
        dest.writeTypedList(this.productList);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, the fifth value is the
     * needSupplementMobile byte, so inserting a field before it on only one side shifts every
     * later read.
     */
    protected WelcomeResultModel(Parcel in) {
        this.channelName = in.readString();
        this.channelSoleId = in.readString();
        // Passing this class's own CREATOR lets nested results be rebuilt recursively, each
        // through this same constructor.
        this.userOrderResult = in.createTypedArrayList(WelcomeResultModel.CREATOR);
        this.noInstallOrderList = in.createTypedArrayList(WelcomeResultModel.CREATOR);
        this.needSupplementMobile = in.readByte() != 0;
        this.OrderChannel = in.readString();
        this.orderId = in.readString();
        this.OrderNo = in.readString();
        this.SumMoney = in.readString();
        this.UserTel = in.readString();
        this.mobile = in.readString();
        this.mobileFormat = in.readString();
        this.name = in.readString();
        this.productList = in.createTypedArrayList(ProductInfoModel.CREATOR);
        this.select = in.readByte() != 0;
    }

    /**
     * Android finds the unparceling factory through a public static field named CREATOR, so this
     * name and these modifiers must stay.
     */
    public static final Creator<WelcomeResultModel> CREATOR = new Creator<WelcomeResultModel>() {
        @Override
        public WelcomeResultModel createFromParcel(Parcel source) {
            return new WelcomeResultModel(source);
        }

        @Override
        public WelcomeResultModel[] newArray(int size) {
            return new WelcomeResultModel[size];
        }
    };
}
