/*
 * A parcelable quotation detail: identifiers and status, product and service line lists, amounts,
 * flags, area and button lists, a car summary and two nested opinions. writeToParcel and the
 * Parcel constructor must visit the fields in the same order and with matching read and write
 * calls, because a parcel holds only values, not field names. Getters hand back the stored
 * references, so callers that change a returned list change this model.
 */
package cn.dortemex.merchant.order.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo;

import java.util.List;

/**
 * 报价单详情
 */
public class QuotationDetailModel implements Parcelable {
    private String id;
    /**
     * Numeric status code; the display text travels separately in statusName.
     */
    private int offerSheetStatus;
    /**
     * 商品信息
     */
    private List<QuotationProductServiceModel> productList;

    /**
     * 服务信息
     */
    private List<QuotationProductServiceModel> serviceList;
    /**
     * Amounts are kept as strings exactly as received; no arithmetic is done on them here.
     */
    private String productAmount;
    private String serviceAmount;
    private String totalAmount;

    /**
     * 详情是否只读 true:只读 false:可编辑
     */
    private boolean readOnly;

    /**
     * 签名
     */
    private String signUrl;

    /**
     * 报价单状态名称
     */
    private String statusName;

    /**
     * 所在区域
     */
    private List<String> areaList;


    /**
     * 审核意见
     */
    private OpinionOperateModel auditOpinion;

    /**
     * 按钮列表
     */
    private List<String> buttonList;

    /**
     * 车型信息
     */
    private UserCarSimpleInfo carInfo;

    /**
     * 客户意见
     */
    private OpinionOperateModel customerOpinion;

    /**
     * 报价时间
     */
    private String createdTime;

    /**
     * 报价人
     */
    private String createdUser;

    public QuotationDetailModel() {
    }

    /**
     * Mirrors writeToParcel step by step; adding a field means adding it at the same position in
     * both places.
     */
    protected QuotationDetailModel(Parcel in) {
        id = in.readString();
        offerSheetStatus = in.readInt();
        // Both lists hold QuotationProductServiceModel, so its CREATOR rebuilds each element with
        // the subclass fields. A null list written by writeTypedList comes back as null, not as an
        // empty list.
        productList = in.createTypedArrayList(QuotationProductServiceModel.CREATOR);
        serviceList = in.createTypedArrayList(QuotationProductServiceModel.CREATOR);
        productAmount = in.readString();
        serviceAmount = in.readString();
        totalAmount = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false.
        readOnly = in.readByte() != 0;
        signUrl = in.readString();
        statusName = in.readString();
        // Null string lists come back as null, the same as the typed lists.
        areaList = in.createStringArrayList();
        // writeParcelable stores the class name with the object, and the class loader given here
        // is used to find it again; a null opinion reads back as null.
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
        dest.writeTypedList(productList);
        dest.writeTypedList(serviceList);
        dest.writeString(productAmount);
        dest.writeString(serviceAmount);
        dest.writeString(totalAmount);
        dest.writeByte((byte) (readOnly ? 1 : 0));
        dest.writeString(signUrl);
        dest.writeString(statusName);
        dest.writeStringList(areaList);
        // flags are passed on so the nested parcelables are written under the same conditions as
        // this model.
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

    /**
     * May be null when the source data had no product list, or when a null list went through a
     * parcel.
     */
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

    /**
     * Separate from the detail adapter's own readOnly flag, which only changes through the
     * adapter's setReadOnly.
     */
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
