/*
 * Holds one purchase order's detail: number, sales manager, status, price breakdown, order info
 * rows, products, sign-log entries and an in-stock count. The price getters replace a null or
 * empty value with "0" and store it. The product and sign-log getters create and keep an empty
 * list. orderInfo and the text fields are returned exactly as set.
 */
package com.dortemex.android.business.purchase.qpl.model;

import android.text.TextUtils;

import com.dortemex.android.business.purchase.purchase.model.QPLSignLogModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QPLOrderDetailModel implements Serializable {
    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 业务经理
     */
    private String SalesName;

    /**
     * 订单状态
     */
    private String OrderStatus;

    /**
     * 订单总价
     */
    private String orderPrice;

    /**
     * 优惠方式优惠
     */

    private String couponPrice;

    /**
     * 商品总额
     */
    private String productPrice;

    /**
     * 物流费
     */
    private String deliveryPrice;

    /**
     * 订单信息
     */
    private List<QPLOrderInfoModel> orderInfo;

    /**
     * 商品列表
     */

    private List<QPLProductModel> productList;

    /**
     * 物流信息
     */
    private List<QPLSignLogModel> signLogs;

    /**
     * 在手数
     */

    private String InStockCount;


    /**
     * Example: a null couponPrice returns "0", and the field then holds "0" for later reads and
     * serialization.
     */
    public String getCouponPrice() {
        if (TextUtils.isEmpty(couponPrice)) {
            couponPrice = "0";
        }
        return couponPrice;
    }

    public String getDeliveryPrice() {
        if (TextUtils.isEmpty(deliveryPrice)) {
            deliveryPrice = "0";
        }
        return deliveryPrice;
    }


    /**
     * Returned as set; no "0" default applies here, unlike the price fields.
     */
    public String getInStockCount() {
        return InStockCount;
    }

    /**
     * May return null, since unlike the other lists it gets no default.
     */
    public List<QPLOrderInfoModel> getOrderInfo() {
        return orderInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderPrice() {
        if (TextUtils.isEmpty(orderPrice)) {
            orderPrice = "0";
        }
        return orderPrice;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    /**
     * The created list is stored, so items added to the returned list stay on the model.
     */
    public List<QPLProductModel> getProductList() {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        return productList;
    }

    /**
     * Same defaulting as getCouponPrice: null or "" becomes a stored "0".
     */
    public String getProductPrice() {
        if (TextUtils.isEmpty(productPrice)) {
            productPrice = "0";
        }
        return productPrice;
    }

    public String getSalesName() {
        return SalesName;
    }

    public List<QPLSignLogModel> getSignLogs() {
        if (signLogs == null) {
            signLogs = new ArrayList<>();
        }
        return signLogs;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setInStockCount(String inStockCount) {
        InStockCount = inStockCount;
    }

    public void setOrderInfo(List<QPLOrderInfoModel> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public void setProductList(List<QPLProductModel> productList) {
        this.productList = productList;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setSalesName(String salesName) {
        SalesName = salesName;
    }

    public void setSignLogs(List<QPLSignLogModel> signLogs) {
        this.signLogs = signLogs;
    }
}
