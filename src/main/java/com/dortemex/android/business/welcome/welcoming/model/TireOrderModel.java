/*
 * Holds one order's data as private fields that are read and written only through plain getters
 * and setters. It implements Serializable so Java serialization can write the object out. No
 * method checks, computes or links values. Amounts, statuses, timestamps and the three product
 * lists are stored exactly as given, so any agreement between them is up to the code that fills
 * the object. A few fields start as empty strings or as a true flag, so a fresh instance is not
 * all nulls, zeros and false.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Default Java serialization records each non-transient field by name and type, so renaming,
 * retyping or removing a field changes the serialized form.
 */
public class TireOrderModel implements Serializable {

    /**************************订单************************/
    private String OrderNo;
    /**
     * Starts false, so a freshly built order reports unselected until setSelect is called.
     */
    private boolean isSelect = false;
    /**
     * Read by isBind but written by setIsBind, so JavaBeans-style pairing by name would not treat
     * these two accessors as one property.
     */
    private boolean IsBind = false;
    private String OrderDate;
    private String OrderDatetime;
    private String OrderId;
    /**
     * Starts as an empty string, so getOrderType returns "" rather than null until setOrderType is
     * given null.
     */
    private String OrderType = "";
    private String OrderSentDate;
    private String OrderPayMethod;
    private String OrderSignedDateTime;
    private String OrderAbnormalDateTime;
    private String OrderAbnormalReason;
    private String OrderCancelDateTime;
    private String driverTime;
    /**
     * An integer code stored as given with no range check; it reads 0, Java's int default, until
     * setRevieweStatus is called.
     */
    private int revieweStatus;
    /**
     * Also an unchecked int that reads 0 until setShopOrderAuditing is called.
     */
    private int ShopOrderAuditing;

    /********************订单带渠道标签*************************/
    private boolean isPingAn = false;//平安渠道标记
    /**
     * Starts empty rather than null, so callers can compare or show it without a null check unless
     * a setter later passes null.
     */
    private String OrderChannel = "";
    private String orderCar = "";//下单车
    private String recCar = "";//推荐车
    /**
     * Starts false and is touched only by isExpand and setExpand.
     */
    private boolean isExpand = false;

    public boolean isPingAn() {
        return isPingAn;
    }

    public String getOrderChannel() {
        return OrderChannel;
    }

    public void setPingAn(boolean pingAn) {
        isPingAn = pingAn;
    }

    public void setOrderChannel(String orderChannel) {
        // Stores whatever is passed, including null, which replaces the empty-string default.
        OrderChannel = orderChannel;
    }

    public int getRevieweStatus() {
        return revieweStatus;
    }

    public void setRevieweStatus(int revieweStatus) {
        this.revieweStatus = revieweStatus;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    /**
     * Reads a field declared further down; Java lets a method use a field declared later in the
     * class body.
     */
    public boolean isAllYear() {
        return isAllYear;
    }

    public void setAllYear(boolean allYear) {
        isAllYear = allYear;
    }

    /**
     * Starts false, so isAllYear returns false until setAllYear(true) is called.
     */
    private boolean isAllYear = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getShopOrderAuditing() {
        return ShopOrderAuditing;
    }

    public void setShopOrderAuditing(int shopOrderAuditing) {
        ShopOrderAuditing = shopOrderAuditing;
    }

    public String getOrderCar() {
        return orderCar;
    }

    public void setOrderCar(String orderCar) {
        this.orderCar = orderCar;
    }

    public String getRecCar() {
        return recCar;
    }

    public void setRecCar(String recCar) {
        this.recCar = recCar;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**************轮胎订单*****************/
    //是否已支付
    private String PayStatus;
    //支付方式
    private String iPayMothed;
    /**
     * Kept as a raw string with no parsing or format check, as is every other date and time field
     * in this class.
     */
    private String InstallDatetime;
    //订单金额
    private double SumMoney;
    //已支付金额
    private double SumPaid;
    //现金金额
    private double CashMoney;
    /**
     * Like SumMoney, SumPaid, CashMoney and ServiceFee above, this is a double that reads 0.0 when
     * never set, so an unset amount cannot be told apart from a real zero. The class never derives
     * one amount from another; for example, SumPaid is not subtracted from SumMoney anywhere here.
     */
    private double OrderCashMoney;
    //服务费
    private double ServiceFee;
    private double InstallMoney;
    /**
     * InstallMoney and ServiceFee are doubles, but this combined fee is a String set on its own.
     * Nothing here builds it from the two numbers, so it can disagree with them.
     */
    private String InstallAndServiceFee;
    private String CheckMark;
    private String Status;
    private String StatusValue;
    private String SignedDateTime;
    private String AssignedTime;
    //安装师傅
    private String TechnicianName;
    private String AppraiserName;
    /**
     * Stored as an int that reads 0 until setIsDial is called; this class gives no meaning to its
     * values.
     */
    private int IsDial;
    private String UserId;
    private String UserTel;
    /**
     * Kept alongside UserTel as a separate string; neither is derived from the other here, so each
     * must be set for its getter to return a value.
     */
    private String UserTelHiden;
    private String BookDatetime;
    private String BookPeriod;
    private String DeliveryStatus;
    /**
     * Read by isShopWareHouse and written by setIsShopWareHouse; it starts false.
     */
    private boolean IsShopWareHouse;
    private String DeliveryStatusValue;


    private String OrderDeliveryCompany;
    private String OrderDeliveryCode;
    private String DeliveryCode;
    private String DeliveryDatetime;
    /**
     * ProductInfo, ProductList and OrderProductList are three separate lists of the same element
     * type. Each is null until set, and setting one leaves the others unchanged.
     */
    private ArrayList<ProductInfoModel> ProductInfo;

    private String TuHuCheckDate;//验货时间
    private boolean DianMianCheckStatus;//是否已店面检查
    private String DianMianCheckDateTime;//店面检查时间
    private boolean sameCar = true;//默认true

    private ArrayList<ProductInfoModel> ProductList;

    /**
     * The balance is held as a String, unlike the double amounts above, so any arithmetic needs
     * the caller to parse it first.
     */
    private String balance;
    private String PKID;
    private String CarPlate;
    private String PayOffDateTime;
    private String Remark;
    private String TranPicUrlBig;
    private String TranPicUrlSmall;

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAppraiserName() {
        return AppraiserName;
    }

    public String getAssignedTime() {
        return AssignedTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getBookDatetime() {
        return BookDatetime;
    }

    public String getBookPeriod() {
        return BookPeriod;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public double getCashMoney() {
        return CashMoney;
    }

    public String getCheckMark() {
        return CheckMark;
    }

    public String getDeliveryCode() {
        return DeliveryCode;
    }

    public String getDeliveryDatetime() {
        return DeliveryDatetime;
    }

    public String getDeliveryStatus() {
        return DeliveryStatus;
    }

    public String getDeliveryStatusValue() {
        return DeliveryStatusValue;
    }

    public String getDianMianCheckDateTime() {
        return DianMianCheckDateTime;
    }

    public String getDriverTime() {
        return driverTime;
    }

    public String getInstallAndServiceFee() {
        return InstallAndServiceFee;
    }

    public String getInstallDatetime() {
        return InstallDatetime;
    }

    public double getInstallMoney() {
        return InstallMoney;
    }

    public int getIsDial() {
        return IsDial;
    }

    public String getOrderAbnormalDateTime() {
        return OrderAbnormalDateTime;
    }

    public String getOrderAbnormalReason() {
        return OrderAbnormalReason;
    }

    public String getOrderCancelDateTime() {
        return OrderCancelDateTime;
    }

    public double getOrderCashMoney() {
        return OrderCashMoney;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getOrderDatetime() {
        return OrderDatetime;
    }

    public String getOrderDeliveryCode() {
        return OrderDeliveryCode;
    }

    public String getOrderDeliveryCompany() {
        return OrderDeliveryCompany;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderPayMethod() {
        return OrderPayMethod;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * order. It returns null before setOrderProductList is called.
     */
    public ArrayList<ProductInfoModel> getOrderProductList() {
        return OrderProductList;
    }

    public String getOrderSentDate() {
        return OrderSentDate;
    }

    public String getOrderSignedDateTime() {
        return OrderSignedDateTime;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPKID() {
        return PKID;
    }

    public String getPayOffDateTime() {
        return PayOffDateTime;
    }

    public String getPayStatus() {
        return PayStatus;
    }

    /**
     * Like the other list getters, it hands back the stored ArrayList itself, or null if it was
     * never set.
     */
    public ArrayList<ProductInfoModel> getProductInfo() {
        return ProductInfo;
    }

    public ArrayList<ProductInfoModel> getProductList() {
        return ProductList;
    }

    public String getRemark() {
        return Remark;
    }

    public double getServiceFee() {
        return ServiceFee;
    }

    public String getSignedDateTime() {
        return SignedDateTime;
    }

    public String getStatus() {
        return Status;
    }

    public String getStatusValue() {
        return StatusValue;
    }

    public double getSumMoney() {
        return SumMoney;
    }

    public double getSumPaid() {
        return SumPaid;
    }

    public String getTechnicianName() {
        return TechnicianName;
    }

    public String getTranPicUrlBig() {
        return TranPicUrlBig;
    }

    public String getTranPicUrlSmall() {
        return TranPicUrlSmall;
    }

    public String getTuHuCheckDate() {
        return TuHuCheckDate;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserTel() {
        return UserTel;
    }

    public String getUserTelHiden() {
        return UserTelHiden;
    }

    public String getiPayMothed() {
        return iPayMothed;
    }

    public boolean isBind() {
        return IsBind;
    }

    public boolean isDianMianCheckStatus() {
        return DianMianCheckStatus;
    }

    public boolean isSameCar() {
        return sameCar;
    }

    public boolean isShopWareHouse() {
        return IsShopWareHouse;
    }

    /**
     * Declared after the methods that use it, which Java permits; it starts null.
     */
    private ArrayList<ProductInfoModel> OrderProductList;

    public void setAppraiserName(String appraiserName) {
        AppraiserName = appraiserName;
    }

    public void setAssignedTime(String assignedTime) {
        AssignedTime = assignedTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBookDatetime(String bookDatetime) {
        BookDatetime = bookDatetime;
    }

    public void setBookPeriod(String bookPeriod) {
        BookPeriod = bookPeriod;
    }

    public void setCarPlate(String carPlate) {
        CarPlate = carPlate;
    }

    public void setCashMoney(double cashMoney) {
        CashMoney = cashMoney;
    }

    public void setCheckMark(String checkMark) {
        CheckMark = checkMark;
    }

    public void setDeliveryCode(String deliveryCode) {
        DeliveryCode = deliveryCode;
    }

    public void setDeliveryDatetime(String deliveryDatetime) {
        DeliveryDatetime = deliveryDatetime;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        DeliveryStatus = deliveryStatus;
    }

    public void setDeliveryStatusValue(String deliveryStatusValue) {
        DeliveryStatusValue = deliveryStatusValue;
    }

    public void setDianMianCheckDateTime(String dianMianCheckDateTime) {
        DianMianCheckDateTime = dianMianCheckDateTime;
    }

    public void setDianMianCheckStatus(boolean dianMianCheckStatus) {
        DianMianCheckStatus = dianMianCheckStatus;
    }

    public void setDriverTime(String driverTime) {
        this.driverTime = driverTime;
    }

    public void setInstallAndServiceFee(String installAndServiceFee) {
        InstallAndServiceFee = installAndServiceFee;
    }

    public void setInstallDatetime(String installDatetime) {
        InstallDatetime = installDatetime;
    }

    public void setInstallMoney(double installMoney) {
        InstallMoney = installMoney;
    }

    public void setIsBind(boolean bind) {
        IsBind = bind;
    }

    public void setIsDial(int isDial) {
        IsDial = isDial;
    }

    public void setOrderAbnormalDateTime(String orderAbnormalDateTime) {
        OrderAbnormalDateTime = orderAbnormalDateTime;
    }

    public void setOrderAbnormalReason(String orderAbnormalReason) {
        OrderAbnormalReason = orderAbnormalReason;
    }

    public void setOrderCancelDateTime(String orderCancelDateTime) {
        OrderCancelDateTime = orderCancelDateTime;
    }

    public void setOrderCashMoney(double orderCashMoney) {
        OrderCashMoney = orderCashMoney;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public void setOrderDatetime(String orderDatetime) {
        OrderDatetime = orderDatetime;
    }

    public void setOrderDeliveryCode(String orderDeliveryCode) {
        OrderDeliveryCode = orderDeliveryCode;
    }

    public void setOrderDeliveryCompany(String orderDeliveryCompany) {
        OrderDeliveryCompany = orderDeliveryCompany;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOrderPayMethod(String orderPayMethod) {
        OrderPayMethod = orderPayMethod;
    }

    /**
     * Keeps the caller's list by reference, so later edits made through either side are shared.
     */
    public void setOrderProductList(ArrayList<ProductInfoModel> orderProductList) {
        OrderProductList = orderProductList;
    }

    public void setOrderSentDate(String orderSentDate) {
        OrderSentDate = orderSentDate;
    }

    public void setOrderSignedDateTime(String orderSignedDateTime) {
        OrderSignedDateTime = orderSignedDateTime;
    }

    /**
     * Passing null replaces the empty-string default, after which getOrderType returns null.
     */
    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    /**
     * Uses this. because the parameter has the same name as the field; without it the parameter
     * would be assigned to itself.
     */
    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setPayOffDateTime(String payOffDateTime) {
        PayOffDateTime = payOffDateTime;
    }

    public void setPayStatus(String payStatus) {
        PayStatus = payStatus;
    }

    public void setProductInfo(ArrayList<ProductInfoModel> productInfo) {
        ProductInfo = productInfo;
    }

    public void setProductList(ArrayList<ProductInfoModel> productList) {
        ProductList = productList;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setServiceFee(double serviceFee) {
        ServiceFee = serviceFee;
    }

    public void setSignedDateTime(String signedDateTime) {
        SignedDateTime = signedDateTime;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setStatusValue(String statusValue) {
        StatusValue = statusValue;
    }

    public void setSumMoney(double sumMoney) {
        SumMoney = sumMoney;
    }

    public void setSumPaid(double sumPaid) {
        SumPaid = sumPaid;
    }

    public void setTechnicianName(String technicianName) {
        TechnicianName = technicianName;
    }

    public void setTranPicUrlBig(String tranPicUrlBig) {
        TranPicUrlBig = tranPicUrlBig;
    }

    public void setTranPicUrlSmall(String tranPicUrlSmall) {
        TranPicUrlSmall = tranPicUrlSmall;
    }

    public void setTuHuCheckDate(String tuHuCheckDate) {
        TuHuCheckDate = tuHuCheckDate;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public void setUserTelHiden(String userTelHiden) {
        UserTelHiden = userTelHiden;
    }

    public void setiPayMothed(String iPayMothed) {
        this.iPayMothed = iPayMothed;
    }

    /**
     * sameCar is the only field here that starts true, and calling this with false is the only way
     * in the class to clear it.
     */
    public void setSameCar(boolean sameCar) {
        this.sameCar = sameCar;
    }

    public void setIsShopWareHouse(boolean isShopWareHouse) {
        IsShopWareHouse = isShopWareHouse;
    }
}
