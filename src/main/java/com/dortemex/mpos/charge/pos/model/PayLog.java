/*
 * Holds one payment record for a POS card swipe or code scan: order numbers, channel results,
 * amount, merchant and terminal identifiers, plus device details captured at construction. Both
 * constructors preset the string fields to empty strings. They fill app version, phone name and
 * SDK version from Constant, and the network type from NetworkUtil using the PosPayInit
 * application context. Callers then fill the rest through the setters and read it back through the
 * getters. The class is Serializable, so a whole record can be serialized as one object.
 */
package com.dortemex.mpos.charge.pos.model;

import com.dortemex.mpos.charge.pos.PosPayInit;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;

import java.io.Serializable;

/**
　　* @Description: POS刷卡或扫码后，记录的订单归属日志类
　　*/
public class PayLog implements Serializable {

    /**
     * Neither constructor assigns this field, so it stays null until setOrderId is called; payer
     * and tradeRef behave the same way.
     */
    private String orderId;       //单号
    private String orderNo;       //机购单号
    private String swipeType;     //平台来源类型
    private String payMethod;     //支付类型
    /**
     * Both constructors start this at 0; it is the only numeric field apart from shopId.
     */
    private double sumMoney;        //交易金额
    private String tradeTime;     //交易渠道返回的时间戳
    private String tradeResult;   //交易是否成功的状态
    private String tradeFailInfo; //失败返回信息
    private String tradeBuyer;    //微信支付流水号、支付宝帐号
    private String tradeQGD;      //渠道凭证号
    private String payer;         //支付的顾客
    private String merchantNo;    //商户号
    private String terminalNo;    //终端号
    private String posSn;         //手机sn码
    private String bankCardNo;    //银行卡号
    private String appVersion;    //软件版本号
    private String tradeRef;      //当前生成的交易参考号，作为合并凭证号
    private String phoneName;     //手机名称
    private String phoneVersion;  //手机版本
    private String netType;       //网络类型
    /**
     * No constructor sets this, so it keeps the int default 0 until setShopId is called.
     */
    private int shopId;

    /**
     * Pay-type name strings for other code to use; no member of this class reads them.
     */
    public static final String PAYTYPE_ALIPAY = "OnShoplinePaying";
    public static final String PAYTYPE_WEIXIN_SCAN = "OnShopWeiXinPaying";
    public static final String PAYTYPE_ALIPAY_SCAN_WZ = "WZOnShoplinePaying";
    public static final String PAYTYPE_WEIXIN_SCAN_WZ = "WZOnShopWeiXinPaying";
    public static final String PAYTYPE_ALIPAY_SCAN_SH = "SHOnShoplinePaying";
    public static final String PAYTYPE_WEIXIN_SCAN_SH = "SHOnShopWeiXinPaying";
    public static final String PAYTYPE_YIPAY = "OnShopYiPay";
    public static final String PAYTYPE_YIPOS = "YIPOS";
    public static final String PAYTYPE_TONGLIAN = "TlMPosPaying";
    public static final String PAYTYPE_SHANGYING = "SyMPosPaying";
    public static final String PAYTYPE_YUNPOS_LAKALA = "LakalaYunPos";
    public static final String PAYTYPE_YUNPOS_XUANLIAN = "XunLianYunPos";
    /**
     * Starts every String field except orderId, payer and tradeRef at an empty string, so getters
     * for those fields return "" rather than null before any setter runs.
     */
    public PayLog(){
        orderNo = "";
        swipeType = "";
        payMethod = "";
        sumMoney = 0;
        tradeTime = "";
        tradeResult = "";
        tradeFailInfo = "";
        tradeBuyer = "";
        tradeQGD = "";
        merchantNo = "";
        terminalNo = "";
        posSn = "";
        bankCardNo = "";
        // The device fields are snapshots taken at construction, so later changes to Constant or
        // to the network do not show up here unless the setters are called.
        appVersion = Constant.appversion;
        phoneName = Constant.moblietype;
        phoneVersion = Constant.sdkversion;
        // Looks up the application context through the PosPayInit singleton, so building a PayLog
        // depends on that instance already existing.
        netType = NetworkUtil.getNetInfo(PosPayInit.getInstance().getApplicationContext());
    }
    /**
     * Uses the same defaults as the no-argument constructor, except that orderNo and swipeType
     * come from the arguments and are stored as given, including null.
     */
    public PayLog(String orderNo, String swipeType){
        this.orderNo = orderNo;
        this.swipeType = swipeType;
        payMethod = "";
        sumMoney = 0;
        tradeTime = "";
        tradeResult = "";
        tradeFailInfo = "";
        tradeBuyer = "";
        tradeQGD = "";
        merchantNo = "";
        terminalNo = "";
        posSn = "";
        bankCardNo = "";
        appVersion = Constant.appversion;
        phoneName = Constant.moblietype;
        phoneVersion = Constant.sdkversion;
        netType = NetworkUtil.getNetInfo(PosPayInit.getInstance().getApplicationContext());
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

    /**
     * Each setter stores its value as passed with no checks, so null or empty input replaces the
     * constructor's defaults.
     */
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
