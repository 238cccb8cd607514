/*
 * Describes a single tire order as one large mutable bean: ids and numbers, order, status,
 * payment, delivery and timing fields, customer and technician details, three product lists and a
 * few selection flags. Each field has a getter and setter that store and return values as given;
 * no method computes, converts or validates anything. Several fields are declared at the bottom
 * with initial values, so a new instance starts with empty strings for orderCar, recCar,
 * OrderChannel and OrderType, sameCar true, the other flags there false and revieweStatus 0, while
 * every other field starts null, 0 or false.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including the three
 * ArrayList<ProductInfoModel> fields, so ProductInfoModel must itself be serializable or writing
 * an order whose lists hold products fails with NotSerializableException.
 */
public class TireOrderModel implements Serializable {

    /**
     * Fields keep capitalized names while the accessors use the usual get/set form, for example
     * Status is read by getStatus(); renaming a field means editing its accessors too.
     */
    private String Status;
    private String StatusValue;
    private String OrderNo;
    private String OrderId;
    /**
     * Amounts are mixed types: ServiceFee, InstallMoney, CashMoney, SumPaid and OrderCashMoney are
     * doubles, while SumMoney, InstallAndServiceFee and balance are strings, so string amounts
     * must be parsed before any arithmetic with the others.
     */
    private double ServiceFee;
    private double InstallMoney;

    private String OrderSignedDateTime;

    private double CashMoney;  //现金支付金额
    /**
     * Unset means 0, which is the same as not dialed, so a missing value cannot be told apart from
     * a real 0.
     */
    private int IsDial;   //是否拨打 0未拨打 1 已拨打
    private String CheckMark;
    private String OrderDatetime;
    private String PayStatus;
    private String OrderDeliveryCompany;  //快递公司
    private String OrderDeliveryCode;  //快递单号
    private String OrderCancelDateTime;//订单取消时间

    private String TechnicianName;    //师傅
    /**
     * This and the other times in this class are plain strings with no parsing, so their format is
     * whatever was set.
     */
    private String AssignedTime;      //派单时间
    private String BookDatetime;

    private String Remark;           //备注
    /**
     * User fields are all strings; UserTel and UserTelHiden are separate values and neither setter
     * updates the other.
     */
    private String UserId;
    private String UserName;
    private String UserTel;
    private String UserTelHiden;
    private String PayOffDateTime;  //订单结清时间
    private String AppraiserName;    //鉴定师姓名
    /**
     * Kept as a string even though ServiceFee and InstallMoney are doubles; nothing in this class
     * combines them into it.
     */
    private String InstallAndServiceFee;
    private double SumPaid;
    /**
     * The payment codes are numeric but held as a string, so checks must compare strings, for
     * example "4", not the number 4; OrderPayMethod is a separate field and is not kept in step
     * with this one.
     */
    private String iPayMothed;    //支付方式 1：现金	3：钱包扣款	4：微信支付	6：支付宝支付 8：银联支付 20：广发信用卡（分期）
    private double OrderCashMoney;
    /**
     * Read by isShopWareHouse() and written by setIsShopWareHouse(), the same pattern as IsBind.
     */
    private boolean IsShopWareHouse;
    private String OrderAbnormalReason;   //订单异常原因
    private String OrderAbnormalDateTime;  //订单异常时间
    private String DianMianCheckDateTime;      //客服点面确认时间
    private String OrderDate;   //下单时间
    private String CarPlate;           //车牌号
    private String BookPeriod;
    private String TuHuCheckDate;    //途虎点面时间
    /**
     * Held as a string, so the listed codes must be compared as strings, for example "6";
     * DeliveryStatusValue is a separate field and nothing here keeps the two in step.
     */
    private String DeliveryStatus;     //物流状态 1：取消配送 2：未配送 3：待取货 4：配送中 5：正在派送 6：派送成功 7：问题件 10：已退货
    private String DeliveryStatusValue;    //物流状态 1：取消配送  2：未配送  3：待取货  4：配送中  5：正在派送  6：派送成功  7：问题件  10：已退货
    /**
     * Defaults to false, so a never-set value reads the same as not confirmed.
     */
    private boolean DianMianCheckStatus;  //电面确认单返回的确认状态,true确认，false,未确认
    private String SignedDateTime;   //订单签收时间
    /**
     * A string here, while the other order models in this package keep sumMoney as a double.
     */
    private String SumMoney;
    private String PKID;
    private  String OrderPayMethod;            //支付方式
    private  String OrderSentDate;            //轮胎到货时间
    private boolean IsBind;            //是否绑定平安卡
    /**
     * A never-set value is 0 and so counts as no permission.
     */
    private int ShopOrderAuditing;          //检查归档单是否有审核权限 ShopOrderAuditing = 1 表示有审核权限 ShopOrderAuditing != 1 表示无审核权限
	  /**
	   * Lower-case name unlike its neighbours; the accessors are getBalance and setBalance, and
	   * the amount is a string.
	   */
	  private String balance; //钱包余额
    private String driverTime;//司机到达时间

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

    /**
     * Reads DeliveryCode, declared near the end of the class; it is a separate field from
     * OrderDeliveryCode, and neither accessor touches the other.
     */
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

    /**
     * Returns "" rather than null for a new instance because orderCar is initialized at its
     * declaration; a setter call with null still stores null.
     */
    public String getOrderCar() {
        return orderCar;
    }

    public double getOrderCashMoney() {
        return OrderCashMoney;
    }

    public String getOrderChannel() {
        return OrderChannel;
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

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOrderPayMethod() {
        return OrderPayMethod;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this order; it is
     * null until setOrderProductList is called. getProductInfo and getProductList behave the same
     * way.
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

    public ArrayList<ProductInfoModel> getProductInfo() {
        return ProductInfo;
    }

    public ArrayList<ProductInfoModel> getProductList() {
        return ProductList;
    }

    public String getRecCar() {
        return recCar;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * Holds one of the codes 0 to 3 listed at its field, starting at 0; nothing here rejects other
     * numbers.
     */
    public int getRevieweStatus() {
        return revieweStatus;
    }

    public double getServiceFee() {
        return ServiceFee;
    }

    public int getShopOrderAuditing() {
        return ShopOrderAuditing;
    }

    public String getSignedDateTime() {
        return SignedDateTime;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Set independently of Status; this class keeps no link between the two.
     */
    public String getStatusValue() {
        return StatusValue;
    }

    public String getSumMoney() {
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

    public String getUserName() {
        return UserName;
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

    /**
     * Boolean accessors drop the field's is prefix: the field isAllYear pairs with isAllYear() and
     * setAllYear(), isSelect with isSelect() and setSelect(), and IsBind with isBind() and
     * setIsBind().
     */
    public boolean isAllYear() {
        return isAllYear;
    }

    public boolean isBind() {
        return IsBind;
    }

    public boolean isDianMianCheckStatus() {
        return DianMianCheckStatus;
    }

    public boolean isPingAn() {
        return isPingAn;
    }

    /**
     * Starts true, so recCar only comes into play once setSameCar(false) is called.
     */
    public boolean isSameCar() {
        return sameCar;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShopWareHouse() {
        return IsShopWareHouse;
    }

    public void setAllYear(boolean allYear) {
        isAllYear = allYear;
    }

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

    public void setIsBind(boolean isBind) {
        IsBind = isBind;
    }

    public void setIsDial(int isDial) {
        IsDial = isDial;
    }

    public void setIsShopWareHouse(boolean isShopWareHouse) {
        IsShopWareHouse = isShopWareHouse;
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

    public void setOrderCar(String orderCar) {
        this.orderCar = orderCar;
    }

    public void setOrderCashMoney(double orderCashMoney) {
        OrderCashMoney = orderCashMoney;
    }

    public void setOrderChannel(String orderChannel) {
        OrderChannel = orderChannel;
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

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setOrderPayMethod(String orderPayMethod) {
        OrderPayMethod = orderPayMethod;
    }

    public void setOrderProductList(ArrayList<ProductInfoModel> orderProductList) {
        OrderProductList = orderProductList;
    }

    public void setOrderSentDate(String orderSentDate) {
        OrderSentDate = orderSentDate;
    }

    public void setOrderSignedDateTime(String orderSignedDateTime) {
        OrderSignedDateTime = orderSignedDateTime;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setPayOffDateTime(String payOffDateTime) {
        PayOffDateTime = payOffDateTime;
    }

    public void setPayStatus(String payStatus) {
        PayStatus = payStatus;
    }

    /**
     * Writes the field isPingAn, which starts false; isPingAn() reads it back.
     */
    public void setPingAn(boolean pingAn) {
        isPingAn = pingAn;
    }

    public void setProductInfo(ArrayList<ProductInfoModel> productInfo) {
        ProductInfo = productInfo;
    }

    public void setProductList(ArrayList<ProductInfoModel> productList) {
        ProductList = productList;
    }

    /**
     * recCar starts as "" and is stored as given, whatever sameCar holds; this setter does not
     * change sameCar.
     */
    public void setRecCar(String recCar) {
        this.recCar = recCar;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRevieweStatus(int revieweStatus) {
        this.revieweStatus = revieweStatus;
    }

    public void setSameCar(boolean sameCar) {
        this.sameCar = sameCar;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setServiceFee(double serviceFee) {
        ServiceFee = serviceFee;
    }

    public void setShopOrderAuditing(int shopOrderAuditing) {
        ShopOrderAuditing = shopOrderAuditing;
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

    public void setSumMoney(String sumMoney) {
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

    public void setUserName(String userName) {
        UserName = userName;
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
     * The three lists have separate setters and getters, and no code here copies items between
     * them, so filling one leaves the others null.
     */
    private ArrayList<ProductInfoModel> ProductList;    //轮胎列表
    private ArrayList<ProductInfoModel> ProductInfo;    //配件列表
    //订单产品轮胎明细
    private ArrayList<ProductInfoModel> OrderProductList;
    private String TranPicUrlSmall;                    //小图片
    private String TranPicUrlBig;                      //大图片
    private String DeliveryCode;    //运单号码
    private String DeliveryDatetime;   //寄件日期
    private String InstallDatetime;    //上门安装日期
    /**
     * These initializers run for every new instance before any setter, so the string fields below
     * start non-null and the flags start at the listed values.
     */
    private String orderCar = "";     //要安装轮胎的车
    private String recCar = "";      //选中的收货车 当sameCar为false时有意义
    private boolean sameCar = true;    //是否要安装轮胎的车和收货车一样
    private String OrderChannel = ""; //轮胎下单渠道  Android iOS 手动注入
    private String OrderType = "";   //轮胎订单类型 轮胎手工录单 快修店 快修店手工录单 轮胎归档 轮胎归档售后服务 轮胎点面
    private boolean isSelect = false;
    private boolean isAllYear = false;
    private boolean isPingAn = false;
    private int revieweStatus = 0;    //轮胎AppReview的状态 0:不弹出 1：弹框评分 2：跳转到大众点评 3：跳转到安吉星评分
}
