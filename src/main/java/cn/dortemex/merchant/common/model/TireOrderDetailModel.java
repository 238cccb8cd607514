/*
 * Holds one tire or installation order as the merchant side sees it: booking slot, customer and
 * car, shop, status codes with their display text, and money amounts. Every value is an
 * independent field behind a plain getter and setter, and no method derives one field from
 * another. A code and its text, such as Status and StatusValue, therefore agree only if whoever
 * fills the object sets both. Money, counts and ids are Strings, so sums need parsing first. Per
 * their comments, the checked and isCanceled flags mark list items rather than order data.
 */
package cn.dortemex.merchant.common.model;

public class TireOrderDetailModel {

    /**
     * IDs are kept as Strings, so an empty or non-numeric value passes through unchanged. Compare
     * them as text, not as numbers.
     */
    private String DeliveryAddressID;// 送货地址ID
    private String BookDatetime;// 预约日期
    private String BookPeriod;// 预约时段
    private String CheckMark;// 服务状态
    /**
     * InstallType holds the delivery-mode code and InstallTypeValue its text. Each is set on its
     * own.
     */
    private String InstallType;// 配送方式

    private String UserID;// 购买用户ID
    private String InstallShopID;// 安装店ID
    /**
     * Status holds the order status code and StatusValue the text for it. The two are set
     * separately, and nothing here keeps them in step.
     */
    private String Status;// 订单状态
    private String InstallStatus;// 订单安装状态
    /**
     * InstallStatus and DeliveryStatus are tracked apart from Status, so changing one leaves the
     * others as they were.
     */
    private String DeliveryStatus;// 订单配送状态

    private String OrderNo;// 订单号
    private String UserName;// 客户姓名
    /**
     * UserTel is the plain number. UserTelValue and UserTelValue2 are separate safe-number fields,
     * each set on its own; none is filled from another.
     */
    private String UserTel;// 客户手机号
    private String CarPlate;// 车牌号
    private String StatusValue;// 订单状态值
    private String DeliveryStatusValue;// 配送状态值
    private String InstallTypeValue;
    private String InvoiceAddTax;// 发票税费
    private String ShippingMoney;// 送货费
    /**
     * InstallFee and installTotalFee both carry the total-installation-fee comment but are
     * distinct fields with distinct accessors. A value written to one is not seen when reading the
     * other.
     */
    private String InstallFee;//安装模块 -- 总安装费
    private String InstallMoney;//安装模块 -- InstallMoney 安装金额
    /**
     * Unlike the other status fields this is an int, so an object never given a value reads 0
     * rather than null.
     */
    private int ShopOrderAuditing;//审核状态
    // 轮胎
    private String SumMoney;// 总子商品金额
    private String Owner;// 收货人
    /**
     * SumNum is a String count. Parse it before any arithmetic, and expect null until it is set.
     */
    private String SumNum;// 子商品数量
    /**
     * PayMothed holds the payment code and PayMothedValue its text, and the two are set
     * separately.
     */
    private String PayMothed;// 支付方式
    private String PayMothedValue;// 支付方式（文字）
    private String OrderID;// 订单ID
    /**
     * TranRefNum is stored apart from OrderNo and OrderID, so the three identifiers can differ for
     * one order.
     */
    private String TranRefNum;// 外部系统订单号
    private String InstallShop;// 安装店名称
    private String Address;// 送货地址
    private String installTotalFee;//安装模块 -- 总安装费
    private String CarType;//车型
    private String PurchaseStatus;// 采购状态
    private String PKID;// ID：ID
    private String PID;
    private String Num;
    private String Name;
    private String TotalPrice;
    private String Remark;// 备注
    private String CarID;
    /**
     * backTotalMoney starts with a lowercase letter, so its setter uses `this.`, while most
     * setters here assign without it.
     */
    private String backTotalMoney;// 返还金额
    private String CashTotalFee;// 现金实收金额
    private String LogistInfo;//物流信息
    private String OrderChannel;//	下单渠道
    private String ShopReceivablesType;
    /**
     * SumPaid is the deposit already paid and is kept apart from TotalFee. No balance due is
     * computed here.
     */
    private String SumPaid;//已付定金

    /**
     * TotalFee, TotalServiceFee and PromotionMoney are stored as given. No getter adds or
     * subtracts them, so no total here is computed from the others.
     */
    private String TotalFee;//  总金额
    private String TotalServiceFee;//服务费
    private String PromotionMoney;//促销金额

    //安装模块数据
    private boolean isCanceled;//区分是否是废除item
    /**
     * checked tracks selection of a list item. It starts false and changes only through
     * setChecked.
     */
    private boolean checked;//区分选中item
    private String UserTelValue;//客户手机号 安全号码
    private String UserTelValue2;//客户手机号 安全号码2

    //订单类型
    private String OrderType = "";

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The getter shares its name with the isCanceled field. Java allows this because methods and
     * fields live in separate namespaces.
     */
    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * The parameter is named canceled, so the bare isCanceled on the left is the field, not a
     * shadowed local.
     */
    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public String getUserTelValue2() {
        return UserTelValue2;
    }

    public void setUserTelValue2(String userTelValue2) {
        UserTelValue2 = userTelValue2;
    }

    /**
     * Returns null until set; no fallback to UserTel happens here.
     */
    public String getUserTelValue() {
        return UserTelValue;
    }

    public void setUserTelValue(String userTelValue) {
        UserTelValue = userTelValue;
    }

    public String getOrderChannel() {
        return OrderChannel;
    }

    public void setOrderChannel(String orderChannel) {
        OrderChannel = orderChannel;
    }

    public String getShopReceivablesType() {
        return ShopReceivablesType;
    }

    public void setShopReceivablesType(String shopReceivablesType) {
        ShopReceivablesType = shopReceivablesType;
    }

    public String getSumPaid() {
        return SumPaid;
    }

    public void setSumPaid(String sumPaid) {
        SumPaid = sumPaid;
    }

    public String getLogistInfo() {
        return LogistInfo;
    }

    public void setLogistInfo(String logistInfo) {
        LogistInfo = logistInfo;
    }

    /**
     * Returns the raw String, so "120.00" stays text. A caller that adds amounts must parse it and
     * handle null.
     */
    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public String getTotalServiceFee() {
        return TotalServiceFee;
    }

    public void setTotalServiceFee(String totalServiceFee) {
        TotalServiceFee = totalServiceFee;
    }

    public String getPromotionMoney() {
        return PromotionMoney;
    }

    public void setPromotionMoney(String promotionMoney) {
        PromotionMoney = promotionMoney;
    }

    /**
     * Reads installTotalFee, not InstallFee.
     */
    public String getInstallTotalFee() {
        return installTotalFee;
    }

    public void setInstallTotalFee(String installTotalFee) {
        this.installTotalFee = installTotalFee;
    }

    public String getBackTotalMoney() {
        return backTotalMoney;
    }

    public void setBackTotalMoney(String backTotalMoney) {
        this.backTotalMoney = backTotalMoney;
    }

    public String getCashTotalFee() {
        return CashTotalFee;
    }

    public void setCashTotalFee(String cashTotalFee) {
        CashTotalFee = cashTotalFee;
    }

    public String getCheckMark() {
        return CheckMark;
    }

    public void setCheckMark(String checkMark) {
        CheckMark = checkMark;
    }

    public String getDeliveryAddressID() {
        return DeliveryAddressID;
    }

    public void setDeliveryAddressID(String deliveryAddressID) {
        DeliveryAddressID = deliveryAddressID;
    }

    public String getInstallType() {
        return InstallType;
    }

    public void setInstallType(String installType) {
        InstallType = installType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getInstallShopID() {
        return InstallShopID;
    }

    public void setInstallShopID(String installShopID) {
        InstallShopID = installShopID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getInstallStatus() {
        return InstallStatus;
    }

    public void setInstallStatus(String installStatus) {
        InstallStatus = installStatus;
    }

    public String getDeliveryStatus() {
        return DeliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        DeliveryStatus = deliveryStatus;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getBookDatetime() {
        return BookDatetime;
    }

    public void setBookDatetime(String bookDatetime) {
        BookDatetime = bookDatetime;
    }

    public String getBookPeriod() {
        return BookPeriod;
    }

    public void setBookPeriod(String bookPeriod) {
        BookPeriod = bookPeriod;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public void setCarPlate(String carPlate) {
        CarPlate = carPlate;
    }

    public String getStatusValue() {
        return StatusValue;
    }

    public void setStatusValue(String statusValue) {
        StatusValue = statusValue;
    }

    public String getDeliveryStatusValue() {
        return DeliveryStatusValue;
    }

    public void setDeliveryStatusValue(String deliveryStatusValue) {
        DeliveryStatusValue = deliveryStatusValue;
    }

    public String getInvoiceAddTax() {
        return InvoiceAddTax;
    }

    public void setInvoiceAddTax(String invoiceAddTax) {
        InvoiceAddTax = invoiceAddTax;
    }

    public String getShippingMoney() {
        return ShippingMoney;
    }

    public void setShippingMoney(String shippingMoney) {
        ShippingMoney = shippingMoney;
    }

    public String getInstallMoney() {
        return InstallMoney;
    }

    public void setInstallMoney(String installMoney) {
        InstallMoney = installMoney;
    }

    public String getSumMoney() {
        return SumMoney;
    }

    public void setSumMoney(String sumMoney) {
        SumMoney = sumMoney;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getSumNum() {
        return SumNum;
    }

    public void setSumNum(String sumNum) {
        SumNum = sumNum;
    }

    public String getPayMothed() {
        return PayMothed;
    }

    public void setPayMothed(String payMothed) {
        PayMothed = payMothed;
    }

    public String getPayMothedValue() {
        return PayMothedValue;
    }

    public void setPayMothedValue(String payMothedValue) {
        PayMothedValue = payMothedValue;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getTranRefNum() {
        return TranRefNum;
    }

    public void setTranRefNum(String tranRefNum) {
        TranRefNum = tranRefNum;
    }

    public String getInstallShop() {
        return InstallShop;
    }

    public void setInstallShop(String installShop) {
        InstallShop = installShop;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getPurchaseStatus() {
        return PurchaseStatus;
    }

    public void setPurchaseStatus(String purchaseStatus) {
        PurchaseStatus = purchaseStatus;
    }

    public String getPKID() {
        return PKID;
    }

    /**
     * The parameter has the field's exact name, so `this.` is required. Without it, the assignment
     * would change only the parameter.
     */
    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public String getInstallFee() {
        return InstallFee;
    }

    public void setInstallFee(String installFee) {
        InstallFee = installFee;
    }

    public String getPID() {
        return PID;
    }

    /**
     * Same shadowing as in setPKID: without `this.`, the field would stay null.
     */
    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public String getInstallTypeValue() {
        return InstallTypeValue;
    }

    public void setInstallTypeValue(String installTypeValue) {
        InstallTypeValue = installTypeValue;
    }

    /**
     * OrderType starts as an empty string rather than null, so this returns "" until it is set.
     * setOrderType(null) can still make it null.
     */
    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public int getShopOrderAuditing() {
        return ShopOrderAuditing;
    }

    public void setShopOrderAuditing(int shopOrderAuditing) {
        ShopOrderAuditing = shopOrderAuditing;
    }
}
