/*
 * Carries the detail of one quotation sheet: id, status code, product and service line lists,
 * amounts as strings, flags, display lists, two opinion records, car info and creation data. It
 * moves between Android components as a Parcel. writeToParcel emits the seventeen fields in a
 * fixed sequence, and the Parcel constructor reads them back in that same sequence, using each
 * nested type's CREATOR or class loader. Getters and setters hand out and store the list and
 * object references themselves, so editing a returned list changes this model.
 */
package com.dortemex.android.business.quotation.quotationv1.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo;

import java.util.List;

public class QuotationDetailModel implements Parcelable {

    /**
     * 报价单id
     */
    private String id;
    /**
     * 报价单状态
     */
    private int offerSheetStatus;
    /**
     * 商品列表
     */
    private List<QuotationProductServiceModel> productList;
    /**
     * 服务列表
     */
    private List<QuotationProductServiceModel> serviceList;
    /**
     * 商品总价
     */
    private String productAmount;
    /**
     * 服务总价
     */
    private String serviceAmount;
    /**
     * 总计
     */
    private String totalAmount;
    /**
     * 是否只读
     */
    private boolean readOnly;
    /**
     * 客户签名在有签名的情况下使用此url，取签名图片
     */
    private String signUrl;
    /**
     * 状态名称、报价单展示的状态名
     */
    private String statusName;
    /**
     * 分区、区域key
     */
    private List<String> areaList;
    /**
     * 审批意见
     */
    private OpinionOperateModel auditOpinion;
    /**
     * 按钮列表
     */
    private List<String> buttonList;
    /**
     * 车辆信息
     */
    private UserCarSimpleInfo carInfo;
    /**
     * 用户确认意见
     */
    private OpinionOperateModel customerOpinion;
    /**
     * 创建时间
     */
    private String createdTime;
    /**
     * 创建人、报价人
     */
    private String createdUser;

    public QuotationDetailModel() {
    }

    /**
     * Must read in the same order writeToParcel writes. Adding or moving a field on one side only
     * shifts every later read onto the wrong data. A list that was written as null comes back as
     * null from createTypedArrayList or createStringArrayList, not as an empty list.
     */
    protected QuotationDetailModel(Parcel in) {
        id = in.readString();
        offerSheetStatus = in.readInt();
        productList = in.createTypedArrayList(QuotationProductServiceModel.CREATOR);
        serviceList = in.createTypedArrayList(QuotationProductServiceModel.CREATOR);
        productAmount = in.readString();
        serviceAmount = in.readString();
        totalAmount = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        readOnly = in.readByte() != 0;
        signUrl = in.readString();
        statusName = in.readString();
        areaList = in.createStringArrayList();
        // Each nested Parcelable is read with its own class loader so its CREATOR can be found.
        // readParcelable yields null when null was written, so auditOpinion, carInfo and
        // customerOpinion may be null after unparcelling.
        auditOpinion = in.readParcelable(OpinionOperateModel.class.getClassLoader());
        buttonList = in.createStringArrayList();
        carInfo = in.readParcelable(UserCarSimpleInfo.class.getClassLoader());
        customerOpinion = in.readParcelable(OpinionOperateModel.class.getClassLoader());
        createdTime = in.readString();
        createdUser = in.readString();
    }

    public static final Creator<QuotationDetailModel> CREATOR = new Creator<QuotationDetailModel>() {
        @Override
        public QuotationDetailModel createFromParcel(Parcel in) {
            return new QuotationDetailModel(in);
        }

        @Override
        public QuotationDetailModel[] newArray(int size) {
            return new QuotationDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(offerSheetStatus);
        // writeTypedList writes each item through QuotationProductServiceModel.writeToParcel,
        // which puts the base fields first. The constructor rebuilds the items through that
        // class's CREATOR.
        dest.writeTypedList(productList);
        dest.writeTypedList(serviceList);
        dest.writeString(productAmount);
        dest.writeString(serviceAmount);
        dest.writeString(totalAmount);
        dest.writeByte((byte) (readOnly ? 1 : 0));
        dest.writeString(signUrl);
        dest.writeString(statusName);
        dest.writeStringList(areaList);
        // writeParcelable records the object's class name before its data, and readParcelable
        // needs that name to pick the creator. The flags are passed unchanged to the nested
        // writers.
        dest.writeParcelable(auditOpinion, flags);
        dest.writeStringList(buttonList);
        dest.writeParcelable(carInfo, flags);
        dest.writeParcelable(customerOpinion, flags);
        dest.writeString(createdTime);
        dest.writeString(createdUser);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOfferSheetStatus() {
        return offerSheetStatus;
    }

    public void setOfferSheetStatus(int offerSheetStatus) {
        this.offerSheetStatus = offerSheetStatus;
    }

    public List<QuotationProductServiceModel> getProductList() {
        return productList;
    }

    public void setProductList(List<QuotationProductServiceModel> productList) {
        this.productList = productList;
    }

    public List<QuotationProductServiceModel> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<QuotationProductServiceModel> serviceList) {
        this.serviceList = serviceList;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public List<String> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<String> areaList) {
        this.areaList = areaList;
    }

    public OpinionOperateModel getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(OpinionOperateModel auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public List<String> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<String> buttonList) {
        this.buttonList = buttonList;
    }

    public UserCarSimpleInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(UserCarSimpleInfo carInfo) {
        this.carInfo = carInfo;
    }

    public OpinionOperateModel getCustomerOpinion() {
        return customerOpinion;
    }

    public void setCustomerOpinion(OpinionOperateModel customerOpinion) {
        this.customerOpinion = customerOpinion;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }
}
