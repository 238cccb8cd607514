/*
 * Serializable snapshot of one order. It holds identifiers and type tags, install shop, channel
 * and creation fields, item counts and money totals, a status code with its text, service and
 * element codes, and the nested OrderUserInfoModel with the customer and vehicle. It carries data
 * only: every getter returns the stored field and every setter overwrites it, with no validation.
 * orderServiceCodes is the only field given an initial value. Counts and money amounts are
 * Strings, so any arithmetic or formatting happens in callers that parse them.
 */
package com.dortemex.android.business.document.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TireOrderDetailModel implements Serializable {

    /**
     * Booleans default to false, so a value never set reads the same as an explicit false. This
     * flag uses the getIsPqsbcOrder and setIsPqsbcOrder names, like the other Is-prefixed flags
     * below.
     */
    private boolean isPqsbcOrder;
    private String OrderTag;
    private String OrderType;
    private String Remark;
    /**
     * Item counts are stored as text; callers that compare or sum them must parse them, and a null
     * or non-numeric value is not caught here.
     */
    private String TotalProductItemCount;
    private String TotalSvcItemCount;
    private String CrossOrderCreateUser;
    private String InstallShopId;
    private String InstallShop;
    private String OrderBottomTipForApp;
    private String OrderChannel;
    private String OrderCreateType;
    private String OrderId;
    private String OrderNo;
    private String OrderProductType;
    /**
     * Serialized together with this order, including whatever object its Properties field holds.
     */
    private OrderUserInfoModel OrderUserInfo;
    private String PromotionCode;
    /**
     * Every money field, from product and service totals and their only-child variants through
     * shipping, promotion and sum, is a String. No relation between SumMoney and the other amounts
     * is computed or enforced in this class.
     */
    private String ProductSumMoney;
    private String ProductOnlyChildSumMoney;
    private String ServiceSumMoney;
    private String ServiceOnlyChildSumMoney;
    private String ShippingMoney;
    private String PromotionMoney;
    private String SumMoney;
    /**
     * IsOpenSmallWareHouse, IsShopWareHouse, IsAppointment and IsOperateOrderByCrossShop follow
     * the same getIsX/setIsX naming and false default as isPqsbcOrder.
     */
    private boolean IsOpenSmallWareHouse;
    private boolean IsShopWareHouse;
    private boolean IsAppointment;
    private boolean IsOperateOrderByCrossShop;
    /**
     * Primitive int defaulting to 0, paired with the string ShowStatusValue. The class does not
     * keep the two consistent, so set them together.
     */
    private int ShowStatus;
    private String ShowStatusValue;
    /**
     * A fresh object returns an empty list rather than null, but setOrderServiceCodes(null) makes
     * the getter return null.
     */
    private ArrayList<String> orderServiceCodes = new ArrayList<>();
    /**
     * Unlike orderServiceCodes, this list starts null and stays null until setElementCode is
     * called.
     */
    private List<String> ElementCode;
    /**
     * A flag separate from isPqsbcOrder. Its accessors use the plain isX/setX form, so the two
     * flags are read through differently shaped method names.
     */
    private boolean pqsbcRepairOrder;

    public boolean isPqsbcRepairOrder() {
        return pqsbcRepairOrder;
    }

    public void setPqsbcRepairOrder(boolean pqsbcRepairOrder) {
        this.pqsbcRepairOrder = pqsbcRepairOrder;
    }

    public boolean getIsPqsbcOrder() {
        return isPqsbcOrder;
    }

    public String getOrderTag() {
        return OrderTag;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTotalProductItemCount() {
        return TotalProductItemCount;
    }

    public String getTotalSvcItemCount() {
        return TotalSvcItemCount;
    }

    public String getCrossOrderCreateUser() {
        return CrossOrderCreateUser;
    }

    public String getInstallShopId() {
        return InstallShopId;
    }

    public String getInstallShop() {
        return InstallShop;
    }

    public String getOrderBottomTipForApp() {
        return OrderBottomTipForApp;
    }

    public String getOrderChannel() {
        return OrderChannel;
    }

    public String getOrderCreateType() {
        return OrderCreateType;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOrderProductType() {
        return OrderProductType;
    }

    /**
     * Returns the nested object itself, so edits made through it change this order's user info; it
     * is null until set.
     */
    public OrderUserInfoModel getOrderUserInfo() {
        return OrderUserInfo;
    }

    public String getPromotionCode() {
        return PromotionCode;
    }

    public String getProductSumMoney() {
        return ProductSumMoney;
    }

    public String getProductOnlyChildSumMoney() {
        return ProductOnlyChildSumMoney;
    }

    public String getServiceSumMoney() {
        return ServiceSumMoney;
    }

    public String getServiceOnlyChildSumMoney() {
        return ServiceOnlyChildSumMoney;
    }

    public String getShippingMoney() {
        return ShippingMoney;
    }

    public String getPromotionMoney() {
        return PromotionMoney;
    }

    public String getSumMoney() {
        return SumMoney;
    }

    public boolean getIsOpenSmallWareHouse() {
        return IsOpenSmallWareHouse;
    }

    public boolean getIsShopWareHouse() {
        return IsShopWareHouse;
    }

    public boolean getIsAppointment() {
        return IsAppointment;
    }

    public boolean getIsOperateOrderByCrossShop() {
        return IsOperateOrderByCrossShop;
    }

    public int getShowStatus() {
        return ShowStatus;
    }

    public String getShowStatusValue() {
        return ShowStatusValue;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this model's contents.
     */
    public ArrayList<String> getOrderServiceCodes() {
        return orderServiceCodes;
    }

    public void setIsPqsbcOrder(boolean isPqsbcOrder) {
        this.isPqsbcOrder = isPqsbcOrder;
    }

    public void setOrderTag(String orderTag) {
        OrderTag = orderTag;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setTotalProductItemCount(String totalProductItemCount) {
        TotalProductItemCount = totalProductItemCount;
    }

    public void setTotalSvcItemCount(String totalSvcItemCount) {
        TotalSvcItemCount = totalSvcItemCount;
    }

    public void setCrossOrderCreateUser(String crossOrderCreateUser) {
        CrossOrderCreateUser = crossOrderCreateUser;
    }

    public void setInstallShopId(String installShopId) {
        InstallShopId = installShopId;
    }

    public void setInstallShop(String installShop) {
        InstallShop = installShop;
    }

    public void setOrderBottomTipForApp(String orderBottomTipForApp) {
        OrderBottomTipForApp = orderBottomTipForApp;
    }

    public void setOrderChannel(String orderChannel) {
        OrderChannel = orderChannel;
    }

    public void setOrderCreateType(String orderCreateType) {
        OrderCreateType = orderCreateType;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setOrderProductType(String orderProductType) {
        OrderProductType = orderProductType;
    }

    public void setOrderUserInfo(OrderUserInfoModel orderUserInfo) {
        OrderUserInfo = orderUserInfo;
    }

    public void setPromotionCode(String promotionCode) {
        PromotionCode = promotionCode;
    }

    public void setProductSumMoney(String productSumMoney) {
        ProductSumMoney = productSumMoney;
    }

    public void setProductOnlyChildSumMoney(String productOnlyChildSumMoney) {
        ProductOnlyChildSumMoney = productOnlyChildSumMoney;
    }

    public void setServiceSumMoney(String serviceSumMoney) {
        ServiceSumMoney = serviceSumMoney;
    }

    public void setServiceOnlyChildSumMoney(String serviceOnlyChildSumMoney) {
        ServiceOnlyChildSumMoney = serviceOnlyChildSumMoney;
    }

    public void setShippingMoney(String shippingMoney) {
        ShippingMoney = shippingMoney;
    }

    public void setPromotionMoney(String promotionMoney) {
        PromotionMoney = promotionMoney;
    }

    public void setSumMoney(String sumMoney) {
        SumMoney = sumMoney;
    }

    public void setIsOpenSmallWareHouse(boolean isOpenSmallWareHouse) {
        IsOpenSmallWareHouse = isOpenSmallWareHouse;
    }

    public void setIsShopWareHouse(boolean isShopWareHouse) {
        IsShopWareHouse = isShopWareHouse;
    }

    public void setIsAppointment(boolean isAppointment) {
        IsAppointment = isAppointment;
    }

    public void setIsOperateOrderByCrossShop(boolean isOperateOrderByCrossShop) {
        IsOperateOrderByCrossShop = isOperateOrderByCrossShop;
    }

    public void setShowStatus(int showStatus) {
        ShowStatus = showStatus;
    }

    public void setShowStatusValue(String showStatusValue) {
        ShowStatusValue = showStatusValue;
    }

    /**
     * The parameter is typed ArrayList to match the field, and the list is stored by reference, so
     * the caller's later changes show up through getOrderServiceCodes.
     */
    public void setOrderServiceCodes(ArrayList<String> orderServiceCodes) {
        this.orderServiceCodes = orderServiceCodes;
    }

    public List<String> getElementCode() {
        return ElementCode;
    }

    public void setElementCode(List<String> elementCode) {
        ElementCode = elementCode;
    }
}
