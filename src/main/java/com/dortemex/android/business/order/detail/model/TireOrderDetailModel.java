/*
 * Holds one tire order's detail as a Serializable bean. It keeps shop and channel flags, money
 * totals stored as strings, item and template lists, and nested models for the customer,
 * warehouse, shop receive and reserve, insurance and Qpl data. Callers fill it through setters and
 * read it through getters. No method computes or checks a value, so totals and counts come back
 * exactly as stored. Four list getters (order items, order list items, template data and tips)
 * create and store an empty ArrayList when their field is null, so they never return null; every
 * other reference getter can return null.
 */
package com.dortemex.android.business.order.detail.model;

import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.model.PopupTipModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TireOrderDetailModel implements Serializable{

    /**
     * 商品公司信息
     */
    private String CrossOrderCreateUser;
    /**
     * 物流运单号
     */
    private List<String> ElementCode;

    /**
     *安装门店
     */
    private String InstallShop;
    /**
     * 安装门店ID
     */
    private String InstallShopId;
    /**
     * 是否线上预约
     */
    private boolean IsAppointment;
    /**
     * 门店是否有小仓库
     */
    private boolean IsOpenSmallWareHouse;
    /**
     * 是否跨公司订单
     */
    private boolean IsOperateOrderByCrossShop;
    /**
     * 是否开启隐私保护
     */
    private boolean isPrivacyProtection;

    /**
     * 订单是否有门店库存
     */
    private boolean IsShopWareHouse;

    /**
     * 施工图
     */
    private List<String> images;
    /**
     * 金属防腐质保延保信息模块
     */
    private OrderMetalSprayInsuranceModel insurance;

    /**
     * 轮胎报价单Id
     */
    private String offerOrderId;
    /**
     * 底部滚动信息（普通浅灰色字体置于简单信息之下）
     */
    private String OrderBottomTipForApp;
    /**
     * 订单渠道
     */
    private String OrderChannel;
    /**
     * 订单创建类型
     */
    private String OrderCreateType;
    /**
     * OrderId and OrderNo are stored in separate fields, and neither is derived from the other.
     */
    private String OrderId;

    /**
     * Unlike the lazily filled lists, this returns null when images was never set.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Two independent item lists. Each setter replaces its own list, and each getter below fills
     * in an empty list when the field is null.
     */
    private List<OrderItemModel> OrderItems;
    private List<OrderItemModel> OrderListItems;
    /**
     * 订单号
     */
    private String OrderNo;

    private String OrderProductType;
    /**
     * 订单类型
     */
    private String OrderType;
    /**
     * 用户信息公整
     */
    private OrderUserInfoModel OrderUserInfo;
    /**
     * Returns the stored nested model itself, so changes made through it show up when this order
     * detail is read again.
     */
    public OrderUserInfoModel getOrderUserInfo() {
        return OrderUserInfo;
    }

    public void setOrderUserInfo(OrderUserInfoModel orderUserInfo) {
        OrderUserInfo = orderUserInfo;
    }
    /**
     * 活动ID
     */
    private String platformActivityId;

    /**
     * Money values are strings exactly as set, with no parsing or rounding here. Any arithmetic on
     * them must parse them first.
     */
    private String ProductOnlyChildSumMoney;
    /**
     * 产品总额
     */
    private String ProductSumMoney;

    /**
     * 配件仓库
     */
    private ProductWareHouseModel ProductWareHouse;

    /**
     * 优惠劵的Code
     */
    private String PromotionCode;
    /**
     * 优惠劵的金额
     */
    private String PromotionMoney;

    /**
     * 取消原因
     */
    private String Remark;

    /**
     * 服务子项目总额
     */
    private String ServiceOnlyChildSumMoney;
    /**
     * 服务项目总额
     */
    private String ServiceSumMoney;

    /**
     * 运费
     */
    private String ShippingMoney;

    /**
     * 订单状态
     */
    private int ShowStatus;
    /**
     * 订单状态描述
     */
    private String ShowStatusValue;
    /**
     * A string kept apart from the int ShowStatus and its text ShowStatusValue; no method keeps
     * the three consistent.
     */
    private String status;

    /**
     * 订单总额
     */
    private String SumMoney;

    /**
     * 配件总数量
     */
    private String TotalProductItemCount;
    /**
     * 子项目数量
     */
    private String TotalSvcItemCount;

    private String OrderTag;

    /**
     * Starts as an empty ArrayList, so getOrderServiceCodes returns a list until
     * setOrderServiceCodes stores null. Unlike the lazy getters, nothing restores an empty list
     * after that.
     */
    private ArrayList<String> orderServiceCodes = new ArrayList<>();
    /**
     * 关联订单详情列表
     */
    private List<RelationOrderModel> OrderRefItems;

    /**
     * 门店接车信息
     */
    private OrderShopReceiveModel OrderShopReceive;
    private OrderShopReserveModel OrderShopReserve;

    /**
     * 是否是新的报价订单
     */
    private boolean isNewOfferOrder;

    private List<TireOrderTemplateListModel> TemplateDatas;

    /**
     * 轮胎 三包信息
     */
    private TireQPLOrderModel QplProductOrder;

    /**
     * 成色设计
     */
    private boolean isPqsbcOrder;

    /**
     *  pqsbc 返修单
     */
    private boolean pqsbcRepairOrder;

    private List<PopupTipModel> tips;
    /**
     * The getter is isNewOfferOrder and the setter is setNewOfferOrder, while most other flags
     * here use getIs and setIs names.
     */
    public boolean isNewOfferOrder() {
        return isNewOfferOrder;
    }

    public void setNewOfferOrder(boolean newOfferOrder) {
        isNewOfferOrder = newOfferOrder;
    }

    public String getCrossOrderCreateUser() {
        return CrossOrderCreateUser;
    }

    public List<String> getElementCode() {
        return ElementCode;
    }

    public String getInstallShop() {
        return InstallShop;
    }

    public String getInstallShopId() {
        return InstallShopId;
    }

    /**
     * A primitive boolean, so false is returned when the flag was never set.
     */
    public boolean getIsAppointment() {
        return IsAppointment;
    }

    public boolean getIsOpenSmallWareHouse() {
        return IsOpenSmallWareHouse;
    }

    public boolean getIsOperateOrderByCrossShop() {
        return IsOperateOrderByCrossShop;
    }

    public boolean getIsPrivacyProtection() {
        return isPrivacyProtection;
    }

    public String getOfferOrderId() {
        return offerOrderId;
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

    /**
     * On the first call with no list set, this creates and stores an empty list. The result is
     * never null, and items added to it stay in this model.
     */
    public List<OrderItemModel> getOrderItems() {
        if(OrderItems==null){
            OrderItems = new ArrayList<>();
        }
        return OrderItems;
    }

    /**
     * Same lazy fill as getOrderItems, but for the separate OrderListItems field.
     */
    public List<OrderItemModel> getOrderListItems() {
        if (OrderListItems==null){
            OrderListItems =new ArrayList<>();
        }
        return OrderListItems;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOrderProductType() {
        return OrderProductType;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPlatformActivityId() {
        return platformActivityId;
    }

    public String getProductOnlyChildSumMoney() {
        return ProductOnlyChildSumMoney;
    }

    public String getProductSumMoney() {
        return ProductSumMoney;
    }

    public ProductWareHouseModel getProductWareHouse() {
        return ProductWareHouse;
    }

    public String getPromotionCode() {
        return PromotionCode;
    }

    public String getPromotionMoney() {
        return PromotionMoney;
    }

    public String getRemark() {
        return Remark;
    }

    public String getServiceOnlyChildSumMoney() {
        return ServiceOnlyChildSumMoney;
    }

    public String getServiceSumMoney() {
        return ServiceSumMoney;
    }

    public String getShippingMoney() {
        return ShippingMoney;
    }

    /**
     * Returns 0 when ShowStatus was never set, because the field is a primitive int.
     */
    public int getShowStatus() {
        return ShowStatus;
    }

    public String getShowStatusValue() {
        return ShowStatusValue;
    }

    public String getStatus() {
        return status;
    }

    public String getSumMoney() {
        return SumMoney;
    }

    public String getTotalProductItemCount() {
        return TotalProductItemCount;
    }

    public String getTotalSvcItemCount() {
        return TotalSvcItemCount;
    }

    public String getOrderTag() {
        return OrderTag;
    }

    public void setOrderTag(String orderTag) {
        OrderTag = orderTag;
    }

    public ArrayList<String> getOrderServiceCodes() {
        return orderServiceCodes;
    }

    /**
     * Stores the given list itself, null included, and getOrderServiceCodes then returns that same
     * value.
     */
    public void setOrderServiceCodes(ArrayList<String> orderServiceCodes) {
        this.orderServiceCodes = orderServiceCodes;
    }

    public void setCrossOrderCreateUser(String crossOrderCreateUser) {
        CrossOrderCreateUser = crossOrderCreateUser;
    }

    public void setElementCode(List<String> elementCode) {
        ElementCode = elementCode;
    }

    public void setInstallShop(String installShop) {
        InstallShop = installShop;
    }

    public void setInstallShopId(String installShopId) {
        InstallShopId = installShopId;
    }

    public void setIsAppointment(boolean isAppointment) {
        IsAppointment = isAppointment;
    }

    public void setIsOpenSmallWareHouse(boolean isOpenSmallWareHouse) {
        IsOpenSmallWareHouse = isOpenSmallWareHouse;
    }

    public void setIsOperateOrderByCrossShop(boolean isOperateOrderByCrossShop) {
        IsOperateOrderByCrossShop = isOperateOrderByCrossShop;
    }

    public void setIsPrivacyProtection(boolean isPrivacyProtection) {
        this.isPrivacyProtection = isPrivacyProtection;
    }

    public void setOfferOrderId(String offerOrderId) {
        this.offerOrderId = offerOrderId;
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

    /**
     * Null is accepted here; the next getOrderItems call then swaps in a new empty list.
     */
    public void setOrderItems(List<OrderItemModel> orderItems) {
        OrderItems = orderItems;
    }

    public void setOrderListItems(List<OrderItemModel> orderListItems) {
        OrderListItems = orderListItems;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setOrderProductType(String orderProductType) {
        OrderProductType = orderProductType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setPlatformActivityId(String platformActivityId) {
        this.platformActivityId = platformActivityId;
    }

    public void setProductOnlyChildSumMoney(String productOnlyChildSumMoney) {
        ProductOnlyChildSumMoney = productOnlyChildSumMoney;
    }

    public void setProductSumMoney(String productSumMoney) {
        ProductSumMoney = productSumMoney;
    }

    public void setProductWareHouse(ProductWareHouseModel productWareHouse) {
        ProductWareHouse = productWareHouse;
    }

    public void setPromotionCode(String promotionCode) {
        PromotionCode = promotionCode;
    }

    public void setPromotionMoney(String promotionMoney) {
        PromotionMoney = promotionMoney;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setServiceOnlyChildSumMoney(String serviceOnlyChildSumMoney) {
        ServiceOnlyChildSumMoney = serviceOnlyChildSumMoney;
    }

    public void setServiceSumMoney(String serviceSumMoney) {
        ServiceSumMoney = serviceSumMoney;
    }

    public void setShippingMoney(String shippingMoney) {
        ShippingMoney = shippingMoney;
    }

    public void setShowStatus(int showStatus) {
        ShowStatus = showStatus;
    }

    public void setShowStatusValue(String showStatusValue) {
        ShowStatusValue = showStatusValue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSumMoney(String sumMoney) {
        SumMoney = sumMoney;
    }

    public void setTotalProductItemCount(String totalProductItemCount) {
        TotalProductItemCount = totalProductItemCount;
    }

    public void setTotalSvcItemCount(String totalSvcItemCount) {
        TotalSvcItemCount = totalSvcItemCount;
    }

    /**
     * Returns null if OrderRefItems was never set; this getter has no lazy default.
     */
    public List<RelationOrderModel> getOrderRefItems() {
        return OrderRefItems;
    }

    public void setOrderRefItems(final List<RelationOrderModel> orderRefItems) {
        OrderRefItems = orderRefItems;
    }

    public OrderShopReceiveModel getOrderShopReceive() {
        return OrderShopReceive;
    }

    public void setOrderShopReceive(OrderShopReceiveModel orderShopReceive) {
        OrderShopReceive = orderShopReceive;
    }

    public OrderShopReserveModel getOrderShopReserve() {
        return OrderShopReserve;
    }

    public void setOrderShopReserve(OrderShopReserveModel orderShopReserve) {
        OrderShopReserve = orderShopReserve;
    }

    /**
     * Lazily creates an empty list the way getOrderItems does, so callers can iterate without a
     * null check.
     */
    public List<TireOrderTemplateListModel> getTemplateDatas() {
        if (TemplateDatas == null) {
            TemplateDatas = new ArrayList<>();
        }
        return TemplateDatas;
    }

    public void setTemplateDatas(List<TireOrderTemplateListModel> templateDatas) {
        TemplateDatas = templateDatas;
    }

    public boolean getIsShopWareHouse() {
        return IsShopWareHouse;
    }

    public void setIsShopWareHouse(boolean shopWareHouse) {
        IsShopWareHouse = shopWareHouse;
    }

    public TireQPLOrderModel getQplProductOrder() {
        return QplProductOrder;
    }

    public void setQplProductOrder(TireQPLOrderModel qplProductOrder) {
        QplProductOrder = qplProductOrder;
    }

    /**
     * The accessors for isPqsbcOrder use getIs and setIs names, while pqsbcRepairOrder below uses
     * is and set.
     */
    public boolean getIsPqsbcOrder() { return isPqsbcOrder; }

    public void setIsPqsbcOrder(boolean pqsbcOrder) { isPqsbcOrder = pqsbcOrder; }

    public boolean isPqsbcRepairOrder() {
        return pqsbcRepairOrder;
    }

    public void setPqsbcRepairOrder(boolean pqsbcRepairOrder) {
        this.pqsbcRepairOrder = pqsbcRepairOrder;
    }

    public OrderMetalSprayInsuranceModel getInsurance() {
        return insurance;
    }

    public void setInsurance(OrderMetalSprayInsuranceModel insurance) {
        this.insurance = insurance;
    }

    /**
     * A lazy empty list, as for the order items, so a setTips(null) is replaced on the next call.
     */
    public List<PopupTipModel> getTips() {
        if (tips == null) {
            tips = new ArrayList<>();
        }
        return tips;
    }

    public void setTips(List<PopupTipModel> tips) {
        this.tips = tips;
    }

}
