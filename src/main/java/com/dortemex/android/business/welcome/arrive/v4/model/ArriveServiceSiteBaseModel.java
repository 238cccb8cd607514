/*
 * Carries the basic details of one vehicle-reception service order as plain strings, two string
 * lists and two booleans, each behind a getter and setter pair that does no validation or
 * conversion. Nothing here parses or formats times, phone numbers or addresses: each setter stores
 * its argument as given and the matching getter returns it unchanged. Reference fields start null
 * and both booleans start false until their setters run, so readers must handle unset values. The
 * service-order model holds an instance of this class as its base info.
 */
package com.dortemex.android.business.welcome.arrive.v4.model;

import java.io.Serializable;
import java.util.List;

/**
 * 到店登记 - 接车服务单 - 基本信息
 */
public class ArriveServiceSiteBaseModel implements Serializable {

    /**
     * 地址
     */
    private String address;

    /**
     * 展示用地址
     */
    private String addressShow;

    /**
     * 到店时间
     */
    private String arriveTime;

    /**
     * 车品牌logo
     */
    private String carBrandUrl;

    /**
     * 车辆ID
     */
    private String carId;

    /**
     * 车牌号
     */
    private String carPlate;

    /**
     * 车型
     */
    private String carType;

    /**
     * 期望时间前缀
     */
    private List<String> continuedTimePrefix;

    /**
     * 期望时间后缀
     */
    private List<String> continuedTimeSuffix;

    /**
     * 期望时间的日期
     */
    private String expectDate;

    /**
     * 期望时间 - 描述
     */
    private String expectDesc;

    /**
     * 期望时间
     */
    private String expectTime;

    /**
     * 是否是当日订单
     */
    private boolean isTodayOrder;

    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 服务单号
     */
    private String recId;

    /**
     * 服务单状态
     */
    private String recStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 服务名
     */
    private String serviceName;

    /**
     * 门店编号
     */
    private String shopId;

    /**
     * 是否显示详情
     */
    private boolean showDetail;

    /**
     * 服务单状态描述
     */
    private String statusDesc;

    /**
     * 标签名
     */
    private String tagName;

    /**
     * 技师名称
     */
    private String techName;

    /**
     * 用户手机号(加密)
     */
    private String userEncryptTel;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 客户名称
     */
    private String userName;

    /**
     * 用户手机号
     */
    private String userTel;

    public String getAddress() {
        return address;
    }

    /**
     * addressShow and address are held separately, and neither setter fills in the other.
     */
    public String getAddressShow() {
        return addressShow;
    }

    /**
     * arriveTime is kept as a raw string with no date format enforced, so any text set here comes
     * back as is.
     */
    public String getArriveTime() {
        return arriveTime;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarType() {
        return carType;
    }

    /**
     * Returns the list object passed to setContinuedTimePrefix itself, not a copy, so edits
     * through either reference affect this model; it is null until set.
     */
    public List<String> getContinuedTimePrefix() {
        return continuedTimePrefix;
    }

    /**
     * Follows the same sharing rule as the prefix list: the stored reference is returned directly
     * and may be null.
     */
    public List<String> getContinuedTimeSuffix() {
        return continuedTimeSuffix;
    }

    /**
     * expectDate, expectTime and expectDesc are separate fields, and setting one never updates the
     * others, so callers must keep them consistent.
     */
    public String getExpectDate() {
        return expectDate;
    }

    public String getExpectDesc() {
        return expectDesc;
    }

    public String getExpectTime() {
        return expectTime;
    }

    /**
     * Named getIsTodayOrder rather than isTodayOrder, it reads the isTodayOrder field, which stays
     * false until setIsTodayOrder is called.
     */
    public boolean getIsTodayOrder() {
        return isTodayOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRecId() {
        return recId;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * Returns false when showDetail was never set.
     */
    public boolean getShowDetail() {
        return showDetail;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTechName() {
        return techName;
    }

    /**
     * The encrypted and plain phone numbers are independent fields, and nothing here derives one
     * from the other.
     */
    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressShow(String addressShow) {
        this.addressShow = addressShow;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getContinuedTimePrefix.
     */
    public void setContinuedTimePrefix(List<String> continuedTimePrefix) {
        this.continuedTimePrefix = continuedTimePrefix;
    }

    /**
     * Like setContinuedTimePrefix, it keeps the passed list itself, so the caller and this model
     * share it.
     */
    public void setContinuedTimeSuffix(List<String> continuedTimeSuffix) {
        this.continuedTimeSuffix = continuedTimeSuffix;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public void setExpectDesc(String expectDesc) {
        this.expectDesc = expectDesc;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    /**
     * Because the parameter is named todayOrder, the bare assignment targets the isTodayOrder
     * field without needing this.
     */
    public void setIsTodayOrder(boolean todayOrder) {
        isTodayOrder = todayOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * recStatus and statusDesc are set independently, and no mapping from status code to
     * description happens here.
     */
    public void setRecStatus(String recStatus) {
        this.recStatus = recStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Accepts any string, including null, with no format check.
     */
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
