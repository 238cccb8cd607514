/*
 * Holds the full detail of one order: its number, status, sales name and in-stock count, four
 * price strings, and lists of products, order info entries and sign logs. Several getters fill in
 * defaults when first read. Each price getter turns a null or empty value into "0" and stores it
 * back in the field. The product and sign-log getters create an empty list and keep it. The order
 * info list gets no such default.
 */
package cn.dortemex.merchant.qipeilong.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QPLOrderDetailModel implements Serializable {
    private String orderNo;
    private String OrderStatus;
    private String SalesName;
    /**
     * Kept as a String, like the prices, so its text is returned exactly as it was set.
     */
    private String InStockCount;
    private String productPrice;
    private String deliveryPrice;//物流费用
    private String couponPrice;//优惠金额
    private String orderPrice;//订单总金额

    /**
     * Stays null until it is set or until getProductList() creates it.
     */
    private List<QPLProductModel> productList;
    /**
     * The only list without a lazy default, so getOrderInfo() can return null.
     */
    private List<QPLOrderInfoModel> orderInfo;
    //签收记录
    private List<QPLSignLogModel> signLogs;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getSalesName() {
        return SalesName;
    }

    public void setSalesName(String salesName) {
        SalesName = salesName;
    }

    public String getInStockCount() {
        return InStockCount;
    }

    public void setInStockCount(String inStockCount) {
        InStockCount = inStockCount;
    }

    public List<QPLProductModel> getProductList() {
        // The new list is stored in the field, so items a caller adds to the returned list stay in
        // this model.
        if (productList == null) {
            productList = new ArrayList<>();
        }
        return productList;
    }

    public void setProductList(List<QPLProductModel> productList) {
        this.productList = productList;
    }

    public List<QPLOrderInfoModel> getOrderInfo() {
        // Unlike the other list getters, this one returns the raw field, which may be null.
        return orderInfo;
    }

    public void setOrderInfo(List<QPLOrderInfoModel> orderInfo) {
        this.orderInfo = orderInfo;
    }


    public String getProductPrice() {
        // TextUtils.isEmpty is true for both null and "". Reading the price writes "0" into the
        // field, so if the price was never set, getProductPrice() returns "0" from then on. A
        // value such as " " is not empty and passes through unchanged.
        if (TextUtils.isEmpty(productPrice)) {
            productPrice = "0";
        }
        return productPrice;
    }

    /**
     * Null or "" is accepted here; the next call to the getter turns it into "0".
     */
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getDeliveryPrice() {
        if (TextUtils.isEmpty(deliveryPrice)) {
            deliveryPrice = "0";
        }
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getCouponPrice() {
        // Same rule as the other prices: an empty coupon amount reads as "0" and is stored back.
        if (TextUtils.isEmpty(couponPrice)) {
            couponPrice = "0";
        }
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getOrderPrice() {
        if (TextUtils.isEmpty(orderPrice)) {
            orderPrice = "0";
        }
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public List<QPLSignLogModel> getSignLogs() {
        // Same lazy creation as getProductList(), so the result is never null.
        if (signLogs == null) {
            signLogs = new ArrayList<>();
        }
        return signLogs;
    }

    public void setSignLogs(List<QPLSignLogModel> signLogs) {
        this.signLogs = signLogs;
    }
}
