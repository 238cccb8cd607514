/*
 * Holds the detail of one inquiry or order: header data such as numbers, status, customer, service
 * station and vehicle fields, the price breakdown, the inquiry and quote identifiers, and four
 * lists of lines (product items, grouped products, order entries and sign logs). Every list getter
 * replaces a null field with a stored empty ArrayList, so readers can iterate and append without
 * null checks, while the String getters return null when unset. The class implements Serializable
 * without declaring serialVersionUID, so the runtime derives one from the class shape; adding or
 * renaming fields changes it, and copies serialized earlier no longer deserialize.
 */
package cn.dortemex.merchant.qipeilongv2.model;

import com.dortemex.android.business.purchase.qpl.model.QPLOrderInfoModel;
import com.dortemex.android.business.purchase.purchase.model.QPLSignLogModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QPLOrderDetailModelV2 implements Serializable {

    /**
     {
     "InquiryNo": "WD5034654",      询价单号
     "Status": 1, "已下单"      状态
     "StatusName": "已下单",        状态名称
     "OrderType": "Offer",
     "IsPurchase": true,           是否采购状态
     "PurchaseState": "采购完成",   采购状态
     "Contracts": "接口测试",       客户联系人
     "Phone": "",
     "Address": "",
     "VINcode": "123456789098766543",    车架号
     "CarPlateNumber": "",       车牌号
     "SalesName": "测试",          业务员名称
     "TraderMobile": "",       服务站电话
     "TraderShopName": "测试门店",         服务站名称
     "TraderAddress": "",     服务站地址
     "OrderNo": "DD5034663",               订单号
     "ProductPrice": 74.0,             配件金额
     "DeliveryFee": 15.0,              配送费用
     "SysConponMoney": 0.0,            优惠金额
     "TotalPrice": 89.0,               总金额
     "InquiryUid": "69f62971-4ee8-4826-9831-f6944fe80eb2",    询价单Uid ，要跳转到新询价单详情页面要用
     "QuoteUid":"69f62971-4ee8-4826-9831-f6944fe80eb2",       报价单Uid ，要跳转到新询价单详情页面要用
     "QuetoDateTime": "2017-09-01T18:54:37.867", 不为NULL就显示这条时间，02:54 PM 09/02/2017  --yyyy-MM-dd  a hh:mm
     "Items": [
     {
     "ProductName": "机油滤清器",    商品名称
     "Price": 7.0,                  单价
     "Count": 1,                   数量
     "OENo": "LF21.2.7",         OE号
     "Warranty": "中国地区质保2年",  质保
     "ProductSourceRequirementName": "高压产品", 配件分类
     "InStockCount": 0, 是否有库存 1 有，0无
     },
     {
     "ProductName": "机油滤清器",    商品名称
     "Price": 7.0,                  单价
     "Count": 1,                   数量
     "OENo": "LF21.2.7",         OE号
     "Warranty": "中国地区质保2年",  质保
     "ProductSourceRequirementName": "高压产品", 配件分类
     "InStockCount": 0, 是否有库存 1 有，0无
     }
     ],
     "Items": [
     {
     "ProductName": "美孚1号5W-30",           商品名称
     "Description": "喷壶装",               包装
     "Amount": "4.0",                         数量
     "Price": "¥ 188.0",                    价格
     "VenderName": "" 厂家名称
     },
     {
     "ProductName": "美孚1号5W-30",           商品名称
     "Description": "喷壶装",               包装
     "Amount": "4.0",                         数量
     "Price": "¥ 188.0",                    价格
     "VenderName": "" 厂家名称
     }

     ],
     "SignLogs": [
     {
     "AdminId": 197,
     "Content": "下单",
     "Time": "2017-09-01 18:54:47"
     }
     ]
     }
     */

    private String InquiryNo;   //询价单号
    /**
     * Numeric status code that defaults to 0 when unset; StatusName holds the matching text, so
     * the two should be set together.
     */
    private int Status;
    private String StatusName;
    private String OrderType;
    /**
     * Read through isPurchase(); PurchaseState is a separate text field for the purchase progress.
     */
    private boolean IsPurchase;
    private String PurchaseState;
    private String Contracts;
    private String Phone;
    private String Address;
    private String VINcode;
    private String CarPlateNumber;
    private String SalesName;
    private String TraderMobile;
    private String TraderShopName;
    private String TraderAddress;
    private String OrderNo;
    /**
     * The four money fields are Strings although the sample shows numbers, so any sum or
     * comparison needs parsing. In the sample, ProductPrice 74.0 plus DeliveryFee 15.0 minus
     * SysConponMoney 0.0 gives TotalPrice 89.0, but nothing here computes or checks that relation.
     */
    private String ProductPrice;
    private String DeliveryFee;
    private String SysConponMoney;
    private String TotalPrice;
    private String InquiryUid;
    private String QuoteUid;//报价单Uid
    /**
     * Kept as the raw timestamp string and never parsed or formatted in this class; it may be
     * null.
     */
    private String QuetoDateTime;
    /**
     * Per the sample payload, Items can carry either of two line shapes: one with OE number,
     * warranty, category and stock, the other with description, amount and vendor.
     * QPLProductItemModel declares fields for both shapes, so the keys a line lacks stay null.
     */
    private List<QPLProductItemModel>  Items;
    private List<QPLSignLogModel> SignLogs;
    private List<QPLOrderInfoModel> OrderItems;
    /**
     * Grouped lines, each a QPLGroupProductVo with its own lazily created item list.
     */
    private List<QPLGroupProductVo> GroupItems;

    public String getInquiryNo() {
        return InquiryNo;
    }

    public void setInquiryNo(String inquiryNo) {
        InquiryNo = inquiryNo;
    }

    /**
     * Creates and stores an empty list when null, so the returned list is the live field and items
     * added to it stay on this object.
     */
    public List<QPLGroupProductVo> getGroupItems() {
        if (GroupItems == null){
            GroupItems = new ArrayList<>();
        }
        return GroupItems;
    }

    public void setGroupItems(List<QPLGroupProductVo> groupItems) {
        GroupItems = groupItems;
    }

    /**
     * Same lazy, stored initialisation as getGroupItems; setOrderItems(null) is undone by the next
     * read.
     */
    public List<QPLOrderInfoModel> getOrderItems() {
        if (OrderItems == null){
            OrderItems = new ArrayList<>();
        }
        return OrderItems;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getPurchaseState() {
        return PurchaseState;
    }

    public void setPurchaseState(String purchaseState) {
        PurchaseState = purchaseState;
    }

    /**
     * Boolean getter for IsPurchase; the setter is named setIsPurchase, so the property name
     * differs between the two accessors.
     */
    public boolean isPurchase() {
        return IsPurchase;
    }

    public void setIsPurchase(boolean isPurchase) {
        IsPurchase = isPurchase;
    }

    public void setOrderItems(List<QPLOrderInfoModel> orderItems) {
        OrderItems = orderItems;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getContracts() {
        return Contracts;
    }

    public void setContracts(String contracts) {
        Contracts = contracts;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCarPlateNumber() {
        return CarPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        CarPlateNumber = carPlateNumber;
    }

    public String getVINcode() {
        return VINcode;
    }

    public void setVINcode(String vINcode) {
        VINcode = vINcode;
    }

    public String getSalesName() {
        return SalesName;
    }

    public void setSalesName(String salesName) {
        SalesName = salesName;
    }

    public String getTraderMobile() {
        return TraderMobile;
    }

    public void setTraderMobile(String traderMobile) {
        TraderMobile = traderMobile;
    }

    public String getTraderShopName() {
        return TraderShopName;
    }

    public String getTraderAddress() {
        return TraderAddress;
    }

    public void setTraderAddress(String traderAddress) {
        TraderAddress = traderAddress;
    }

    public void setTraderShopName(String traderShopName) {
        TraderShopName = traderShopName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public String getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        DeliveryFee = deliveryFee;
    }

    public String getSysConponMoney() {
        return SysConponMoney;
    }

    public void setSysConponMoney(String sysConponMoney) {
        SysConponMoney = sysConponMoney;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getInquiryUid() {
        return InquiryUid;
    }

    public void setInquiryUid(String inquiryUid) {
        InquiryUid = inquiryUid;
    }

    public String getQuoteUid() {
        return QuoteUid;
    }

    public void setQuoteUid(String quoteUid) {
        QuoteUid = quoteUid;
    }

    /**
     * Returns the stored string unchanged, or null unless it was set.
     */
    public String getQuetoDateTime() {
        return QuetoDateTime;
    }

    public void setQuetoDateTime(String quetoDateTime) {
        QuetoDateTime = quetoDateTime;
    }

    /**
     * Returns the live list, creating an empty one on first access, so an empty result cannot be
     * told apart from a field that was missing or empty.
     */
    public List<QPLProductItemModel> getItems() {
        if (Items == null){
            Items = new ArrayList<>();
        }
        return Items;
    }

    public void setItems(List<QPLProductItemModel> items) {
        Items = items;
    }


    /**
     * Same lazy creation as the other list getters; each sign-log entry in the sample carries an
     * admin id, content text and a time.
     */
    public List<QPLSignLogModel> getSignLogs() {
        if (SignLogs == null){
            SignLogs = new ArrayList<>();
        }
        return SignLogs;
    }

    public void setSignLogs(List<QPLSignLogModel> signLogs) {
        SignLogs = signLogs;
    }
}
