/*
 * Carries one row of order-level money figures for an employee and shop: install fees, price
 * differences, a profit and some counters. Most amounts come in pairs, a double and a String whose
 * name adds Value. Each half has its own setter, so the class never formats one from the other.
 * The object keeps no invariants, so a caller that changes a number must also set its Value string
 * if both are shown. It implements Serializable for Java object streams.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the fields alters the computed stream id, so
 * copies written before the change cannot be read after it.
 */
public class PerformanceInicatorDetail implements Serializable{

    private int PKID;
    private int EmployeeID;
    private int ShopID;
    private String ShopName;
    private int OrderID;
    private String OrderInstallTime;
    /**
     * OnlineOrderInstallFee and OnlineOrderInstallFeeValue are the first double-and-string pair.
     * Setting the fee to 12.5 leaves the Value string null until it is set separately.
     */
    private double OnlineOrderInstallFee;
    private String OnlineOrderInstallFeeValue;
    private double UOrderInstallFee;
    private String UOrderInstallFeeValue;
    private double UProductPriceDiff;
    private String UProductPriceDiffValue;
    private double OutProcurementPriceDiff;
    private String OutProcurementPriceDiffValue;
    private double OutProcurementPriceFU;
    private String OutProcurementPriceFUValue;
    /**
     * Profit is stored as given, not computed from the fees and differences above. With all of
     * those set to 10.0, Profit still reads 0.0 until setProfit is called.
     */
    private double Profit;
    private String ProfitValue;
    private String CreatedTime;
    /**
     * HistoryTotalOrderCount, ProfitSumMoney and OrderCount sit on the same row as the per-order
     * fields. The class holds them side by side and keeps no sum or count in step with them.
     */
    private int HistoryTotalOrderCount;
    private double ProfitSumMoney;
    private int OrderCount;

    public int getPKID() {
        return PKID;
    }

    /**
     * The parameter pKID differs from the field name PKID, so the bare assignment reaches the
     * field without needing this.
     */
    public void setPKID(int pKID) {
        PKID = pKID;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public String getOrderInstallTime() {
        return OrderInstallTime;
    }

    public void setOrderInstallTime(String orderInstallTime) {
        OrderInstallTime = orderInstallTime;
    }

    public double getOnlineOrderInstallFee() {
        return OnlineOrderInstallFee;
    }

    public void setOnlineOrderInstallFee(double onlineOrderInstallFee) {
        OnlineOrderInstallFee = onlineOrderInstallFee;
    }

    public String getOnlineOrderInstallFeeValue() {
        return OnlineOrderInstallFeeValue;
    }

    public void setOnlineOrderInstallFeeValue(String onlineOrderInstallFeeValue) {
        OnlineOrderInstallFeeValue = onlineOrderInstallFeeValue;
    }

    public double getUOrderInstallFee() {
        return UOrderInstallFee;
    }

    /**
     * Here the parameter shares the field's name, so this is required. Without it, the assignment
     * would write the parameter to itself and leave the field unchanged.
     */
    public void setUOrderInstallFee(double UOrderInstallFee) {
        this.UOrderInstallFee = UOrderInstallFee;
    }

    public String getUOrderInstallFeeValue() {
        return UOrderInstallFeeValue;
    }

    public void setUOrderInstallFeeValue(String UOrderInstallFeeValue) {
        this.UOrderInstallFeeValue = UOrderInstallFeeValue;
    }

    public double getUProductPriceDiff() {
        return UProductPriceDiff;
    }

    public void setUProductPriceDiff(double UProductPriceDiff) {
        this.UProductPriceDiff = UProductPriceDiff;
    }

    public String getUProductPriceDiffValue() {
        return UProductPriceDiffValue;
    }

    public void setUProductPriceDiffValue(String UProductPriceDiffValue) {
        this.UProductPriceDiffValue = UProductPriceDiffValue;
    }

    public double getOutProcurementPriceDiff() {
        return OutProcurementPriceDiff;
    }

    public void setOutProcurementPriceDiff(double OutProcurementPriceDiff) {
        this.OutProcurementPriceDiff = OutProcurementPriceDiff;
    }

    public String getOutProcurementPriceDiffValue() {
        return OutProcurementPriceDiffValue;
    }

    public void setOutProcurementPriceDiffValue(String OutProcurementPriceDiffValue) {
        this.OutProcurementPriceDiffValue = OutProcurementPriceDiffValue;
    }

    public double getOutProcurementPriceFU() {
        return OutProcurementPriceFU;
    }

    public void setOutProcurementPriceFU(double OutProcurementPriceFU) {
        this.OutProcurementPriceFU = OutProcurementPriceFU;
    }

    public String getOutProcurementPriceFUValue() {
        return OutProcurementPriceFUValue;
    }

    public void setOutProcurementPriceFUValue(String OutProcurementPriceFUValue) {
        this.OutProcurementPriceFUValue = OutProcurementPriceFUValue;
    }

    public double getProfit() {
        return Profit;
    }

    public void setProfit(double profit) {
        Profit = profit;
    }

    public String getProfitValue() {
        return ProfitValue;
    }

    public void setProfitValue(String profitValue) {
        ProfitValue = profitValue;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public int getHistoryTotalOrderCount() {
        return HistoryTotalOrderCount;
    }

    public void setHistoryTotalOrderCount(int HistoryTotalOrderCount) {
        this.HistoryTotalOrderCount = HistoryTotalOrderCount;
    }

    public double getProfitSumMoney() {
        return ProfitSumMoney;
    }

    public void setProfitSumMoney(double ProfitSumMoney) {
        this.ProfitSumMoney = ProfitSumMoney;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }
}
