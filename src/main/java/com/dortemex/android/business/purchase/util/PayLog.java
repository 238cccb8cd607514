/*
 * Holds one payment attempt as a serializable record: order and amount, payment method, trade
 * result and failure text, merchant, terminal and card identifiers, plus the app version, phone
 * model and network state of the device. The constructor fills the device fields and reads the
 * network state once from the given Context. Every other value comes in through its setter and
 * goes out through its getter unchanged, with no checks or conversions. String fields start as the
 * empty string, except payer, tradeRef and orderId, which stay null until set.
 */
package com.dortemex.android.business.purchase.util;

import android.content.Context;

import com.dortemex.android.lib.util.NetworkUtils;

import java.io.Serializable;

/**
 * 刷单流程对象
 *
 */

public class PayLog implements Serializable {

    private String orderNo = "";
    private String swipeType= "";
    /**
     * This field has no initialiser, so getPayer returns null until setPayer is called, unlike the
     * neighbouring fields that read back as empty strings.
     */
    private String payer;//谁付款
    private String payMethod= "";
    /**
     * Stored as a double with no rounding, so 0 reads the same whether the amount was never set or
     * is really zero.
     */
    private double sumMoney = 0;
    private String tradeTime= "";//交易时间
    private String tradeResult= "";//交易结果
    private String tradeFailInfo= "";//失败原因
    private String tradeBuyer= "";//买家信息
    private String tradeQGD= "";//流水号
    private String merchantNo= "";//商户号
    private String terminalNo= "";//终端号
    private String posSn= "";//pos号
    private String appVersion;//app版本
    private String phoneVersion;//手机版本
    private String phoneName;//手机型号
    private String netType;//网络情况
    private String bankCardNo = "";//银行卡号
    private String tradeRef;
    private String orderId;

    /**
     * A primitive int, so a shop that was never set reads as 0.
     */
    private int shopId;//门店号

    /**
     * Payment-type codes shared as constants. The fields in this class hold plain strings, so
     * nothing here checks that a stored value belongs to this set.
     */
    public final static String PAYTYPE_TONGLIAN = "TlMPosPaying";
    public final static String PAYTYPE_YUNPOS_LAKALA = "LakalaYunPos";
    public final static String PAYTYPE_YUNPOS_XUANLIAN = "XunLianYunPos";
    public final static String PAYTYPE_SHANGYING = "SyMPosPaying";
    public final static String PAYTYPE_ALIPAY = "OnShoplinePaying";
    public final static String PAYTYPE_ALIPAY_SCAN_SH = "SHOnShoplinePaying";
    public final static String PAYTYPE_ALIPAY_SCAN_WZ = "WZOnShoplinePaying";
    public final static String PAYTYPE_WEIXIN_SCAN_SH = "SHOnShopWeiXinPaying";
    public final static String PAYTYPE_WEIXIN_SCAN_WZ = "WZOnShopWeiXinPaying";
    public final static String PAYTYPE_YIPAY="OnShopYiPay";
    public final static String PAYTYPE_WEIXIN_SCAN = "OnShopWeiXinPaying";
    public final static String PAYTYPE_YIPOS = "YIPOS";


    /**
     * The Context is used only here to read the network state and is not kept as a field. The
     * value in netType is therefore a snapshot from construction and does not change unless
     * setNetType overwrites it.
     */
    public PayLog(Context context, String appVersion, String phoneName, String phoneVersion){
        this.appVersion = appVersion;
        this.phoneVersion = phoneVersion;
        this.phoneName = phoneName;
        netType = NetworkUtils.getNetInfo(context);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getNetType() {
        return netType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayer() {
        return payer;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getPosSn() {
        return posSn;
    }

    public int getShopId() {
        return shopId;
    }

    public double getSumMoney() {
        return sumMoney;
    }

    public String getSwipeType() {
        return swipeType;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTradeBuyer() {
        return tradeBuyer;
    }

    public String getTradeFailInfo() {
        return tradeFailInfo;
    }

    public String getTradeQGD() {
        return tradeQGD;
    }

    public String getTradeRef() {
        return tradeRef;
    }

    public String getTradeResult() {
        return tradeResult;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Setters store the argument as given. Passing null here replaces the empty-string default,
     * and getOrderNo then returns null.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * Negative, NaN or unrounded amounts are stored exactly as passed.
     */
    public void setSumMoney(double sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setSwipeType(String swipeType) {
        this.swipeType = swipeType;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setTradeBuyer(String tradeBuyer) {
        this.tradeBuyer = tradeBuyer;
    }

    public void setTradeFailInfo(String tradeFailInfo) {
        this.tradeFailInfo = tradeFailInfo;
    }

    public void setTradeQGD(String tradeQGD) {
        this.tradeQGD = tradeQGD;
    }

    public void setTradeRef(String tradeRef) {
        this.tradeRef = tradeRef;
    }

    public void setTradeResult(String tradeResult) {
        this.tradeResult = tradeResult;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
