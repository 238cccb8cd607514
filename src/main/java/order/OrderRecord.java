/*
 * Mutable record of one order's details: identifiers, status codes, customer and vehicle data,
 * delivery and booking info, and money totals. Every field is private and is reached only through
 * a getter and setter pair that reads or overwrites it directly, with no validation, conversion or
 * cross-field checks. Amounts and counts are kept as strings, so callers must parse them before
 * any arithmetic. Unset reference fields stay null except orderType, which starts as an empty
 * string; the boolean flags start false and shopOrderAuditing starts at 0.
 */
package order;

public class OrderRecord {
    //订单编号
    private String orderID;
    //订单类型
    private String orderType = "";
    //安装类型
    private String installType;
    /**
     * Stored apart from installType, and nothing here derives one from the other, so setting
     * installType leaves this value unchanged.
     */
    private String installTypeValue;
    //订单渠道
    private String orderChannel;
    /**
     * Read and written through getPID and setPID, whose upper-case spelling differs from the field
     * name.
     */
    private String pid;
    //订单状态
    private String status;
    /**
     * Set independently of status, so the two can disagree unless the caller updates both.
     */
    private String statusValue;
    //核对码
    private String checkMark;
    /**
     * Starts false and changes only through setChecked; it has no link to checkMark.
     */
    private boolean checked;
    //是否已取消
    private boolean canceled;
    //订单流水号
    private String tranRefNum;
    //配送状态
    private String deliveryStatus;
    /**
     * Like statusValue, this is written independently of deliveryStatus.
     */
    private String deliveryStatusValue;
    //安装状态
    private String installStatus;
    //采购状态
    private String purchaseStatus;
    //用户ID
    private String userID;
    /**
     * userName and name are separate fields with separate accessors, and neither is ever filled
     * from the other.
     */
    private String userName;
    private String name;
    //所有者
    private String owner;
    //车牌号
    private String carPlate;
    //车类型
    private String carType;
    //车ID
    private String carID;
    //配送地址ID
    private String deliveryAddressID;
    //配送地址
    private String address;
    //物流信息
    private String logistInfo;
    //预约时间
    private String bookDatetime;
    //预约时段
    private String bookPeriod;
    //门店订单审核
    private int shopOrderAuditing;
    //支付方式
    private String payMethod;
    /**
     * Reached through getPayMothedValue and setPayMothedValue, and independent of payMethod.
     */
    private String payMethodValue;
    //运费
    private String shippingMoney;
    //商品数量
    private String num;
    //安装费
    private String installFee;
    //安装商店名字
    private String installShop;
    //门店收款类型
    private String shopReceivablesType;
    //金额合计
    private String sumMoney;
    //已支付的
    private String sumPaid;
    //备注
    private String remark;
    //pkid
    private String pkid;
    //用户手机号码
    private String userTel;
    //用户手机号码
    private String userTelValue;
    //用户手机号码
    private String userTelValue2;
    //商品总数量
    private String sumNum;
    //安装商店id
    private String installShopID;
    /**
     * Kept apart from totalFee, sumMoney and cashTotalFee; no totals are computed in this class,
     * so the caller must supply each one.
     */
    private String totalPrice;
    //总服务费金额
    private String totalServiceFee;
    //安装总费用
    private String installTotalFee;
    //返还总金额
    private String backTotalMoney;
    //现金总价
    private String cashTotalFee;
    //总价
    private String totalFee;
    //优惠金额
    private String promotionMoney;
    //是否需要增值税发票
    private String invoiceAddTax;
    //安装费用总金额
    private String installMoney;

    /**
     * Getters return the stored reference as is, so a field that was never set reads as null.
     */
    public String getAddress() {
        return address;
    }

    public String getBackTotalMoney() {
        return backTotalMoney;
    }

    public String getBookDatetime() {
        return bookDatetime;
    }

    public String getBookPeriod() {
        return bookPeriod;
    }

    public String getCarID() {
        return carID;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarType() {
        return carType;
    }

    public String getCashTotalFee() {
        return cashTotalFee;
    }

    public String getCheckMark() {
        return checkMark;
    }

    public String getDeliveryAddressID() {
        return deliveryAddressID;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getDeliveryStatusValue() {
        return deliveryStatusValue;
    }

    public String getInstallFee() {
        return installFee;
    }

    public String getInstallMoney() {
        return installMoney;
    }

    public String getInstallShop() {
        return installShop;
    }

    public String getInstallShopID() {
        return installShopID;
    }

    public String getInstallStatus() {
        return installStatus;
    }

    public String getInstallTotalFee() {
        return installTotalFee;
    }

    public String getInstallType() {
        return installType;
    }

    public String getInstallTypeValue() {
        return installTypeValue;
    }

    public String getInvoiceAddTax() {
        return invoiceAddTax;
    }

    public String getLogistInfo() {
        return logistInfo;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * Reads orderNo, a field separate from orderID; it returns null until setOrderNo is called.
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns an empty string rather than null until setOrderType is called, because the field
     * starts as an empty string.
     */
    public String getOrderType() {
        return orderType;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Because the name is all capitals, JavaBeans introspection reports this property as PID
     * rather than pid, which matters to any mapper that binds by accessor name.
     */
    public String getPID() {
        return pid;
    }

    /**
     * Follows the same upper-case rule as getPID, so the bean property is PKID.
     */
    public String getPKID() {
        return pkid;
    }

    /**
     * The accessor spells the property payMothed while the field is payMethod, so anything that
     * binds by accessor name sees payMothed.
     */
    public String getPayMothed() {
        return payMethod;
    }

    public String getPayMothedValue() {
        return payMethodValue;
    }

    public String getPromotionMoney() {
        return promotionMoney;
    }

    public String getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getShippingMoney() {
        return shippingMoney;
    }

    /**
     * Returns 0 when the value was never set, since the field is a primitive int; a caller cannot
     * tell an unset value from an explicit 0.
     */
    public int getShopOrderAuditing() {
        return shopOrderAuditing;
    }

    public String getShopReceivablesType() {
        return shopReceivablesType;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public String getSumNum() {
        return sumNum;
    }

    public String getSumPaid() {
        return sumPaid;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalServiceFee() {
        return totalServiceFee;
    }

    public String getTranRefNum() {
        return tranRefNum;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * userTel, userTelValue and userTelValue2 are three independent fields; reading one never
     * falls back to another.
     */
    public String getUserTel() {
        return userTel;
    }

    public String getUserTelValue() {
        return userTelValue;
    }

    public String getUserTelValue2() {
        return userTelValue2;
    }

    /**
     * Boolean accessors use the is prefix, so their bean property names are canceled and checked.
     */
    public boolean isCanceled() {
        return canceled;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Setters assign directly with no checks, so null, empty or malformed values are stored
     * exactly as given.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBackTotalMoney(String backTotalMoney) {
        this.backTotalMoney = backTotalMoney;
    }

    public void setBookDatetime(String bookDatetime) {
        this.bookDatetime = bookDatetime;
    }

    public void setBookPeriod(String bookPeriod) {
        this.bookPeriod = bookPeriod;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCashTotalFee(String cashTotalFee) {
        this.cashTotalFee = cashTotalFee;
    }

    public void setCheckMark(String checkMark) {
        this.checkMark = checkMark;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDeliveryAddressID(String deliveryAddressID) {
        this.deliveryAddressID = deliveryAddressID;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setDeliveryStatusValue(String deliveryStatusValue) {
        this.deliveryStatusValue = deliveryStatusValue;
    }

    public void setInstallFee(String installFee) {
        this.installFee = installFee;
    }

    public void setInstallMoney(String installMoney) {
        this.installMoney = installMoney;
    }

    public void setInstallShop(String installShop) {
        this.installShop = installShop;
    }

    public void setInstallShopID(String installShopID) {
        this.installShopID = installShopID;
    }

    public void setInstallStatus(String installStatus) {
        this.installStatus = installStatus;
    }

    public void setInstallTotalFee(String installTotalFee) {
        this.installTotalFee = installTotalFee;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setInstallTypeValue(String installTypeValue) {
        this.installTypeValue = installTypeValue;
    }

    public void setInvoiceAddTax(String invoiceAddTax) {
        this.invoiceAddTax = invoiceAddTax;
    }

    public void setLogistInfo(String logistInfo) {
        this.logistInfo = logistInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Passing null replaces the empty-string default, after which getOrderType returns null.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPID(String pid) {
        this.pid = pid;
    }

    public void setPKID(String pkid) {
        this.pkid = pkid;
    }

    /**
     * The parameter keeps the field name payMethod while the method uses the payMothed spelling; a
     * rename has to change this setter and getPayMothed together to keep the pair matching.
     */
    public void setPayMothed(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMothedValue(String payMethodValue) {
        this.payMethodValue = payMethodValue;
    }

    public void setPromotionMoney(String promotionMoney) {
        this.promotionMoney = promotionMoney;
    }

    public void setPurchaseStatus(String purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShippingMoney(String shippingMoney) {
        this.shippingMoney = shippingMoney;
    }

    /**
     * Accepts any int, because no range is checked.
     */
    public void setShopOrderAuditing(int shopOrderAuditing) {
        this.shopOrderAuditing = shopOrderAuditing;
    }

    public void setShopReceivablesType(String shopReceivablesType) {
        this.shopReceivablesType = shopReceivablesType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public void setSumPaid(String sumPaid) {
        this.sumPaid = sumPaid;
    }

    /**
     * Overwrites only totalFee; no other money field is recomputed.
     */
    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalServiceFee(String totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public void setTranRefNum(String tranRefNum) {
        this.tranRefNum = tranRefNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Leaves userTelValue and userTelValue2 untouched.
     */
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setUserTelValue(String userTelValue) {
        this.userTelValue = userTelValue;
    }

    public void setUserTelValue2(String userTelValue2) {
        this.userTelValue2 = userTelValue2;
    }

    /**
     * Declared after the accessors, but field order in a class body does not affect use;
     * getOrderNo and setOrderNo read and write it separately from orderID.
     */
    private String orderNo;

}
