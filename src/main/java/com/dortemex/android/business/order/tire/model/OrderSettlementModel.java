/*
 * Carries one settlement line of an installation order: the order number, order id, after-sale id
 * and pkId as identifiers, the installation service fee, the settled total and the order cash
 * amount as doubles, and the payment method as text. It is a plain bean with no validation and no
 * Serializable marker. Unset numbers read as 0 and unset strings as null, so a missing amount
 * cannot be told apart from a real zero.
 */
package com.dortemex.android.business.order.tire.model;

/**
 * 安装订单结算 实收明细
 */
public class OrderSettlementModel {

    private String orderNo; //单号
    /**
     * Kept as a String while pkId is an int, so the two identifiers need different handling in
     * comparisons and lookups.
     */
    private String orderId;
    private String afterSaleId;
    /**
     * Money is held in doubles, so products and sums can drift: 0.1 * 3 gives 0.30000000000000004,
     * which needs rounding to a fixed scale before display.
     */
    private double installAndServiceFee; ///安装服务费
    private double settlementSumMoney;//合计消费
    private String orderPayMethod;
    private double orderCashMoney;
    /**
     * An unset value reads as 0, which cannot be told apart from a record whose key really is 0.
     */
    private int pkId;

    public String getAfterSaleId() {
        return afterSaleId;
    }

    public double getInstallAndServiceFee() {
        return installAndServiceFee;
    }

    public double getOrderCashMoney() {
        return orderCashMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderPayMethod() {
        return orderPayMethod;
    }

    public int getPkId() {
        return pkId;
    }

    public double getSettlementSumMoney() {
        return settlementSumMoney;
    }

    public void setAfterSaleId(String afterSaleId) {
        this.afterSaleId = afterSaleId;
    }

    public void setInstallAndServiceFee(double installAndServiceFee) {
        this.installAndServiceFee = installAndServiceFee;
    }

    public void setOrderCashMoney(double orderCashMoney) {
        this.orderCashMoney = orderCashMoney;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderPayMethod(String orderPayMethod) {
        this.orderPayMethod = orderPayMethod;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setSettlementSumMoney(double settlementSumMoney) {
        this.settlementSumMoney = settlementSumMoney;
    }


}
