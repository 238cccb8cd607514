/*
 * Carries the result of a card swipe for one order: order and reference numbers, amount, pay type
 * and message. It also holds shop, app, device, network and trade-address details filled in at
 * construction. Each constructor that takes arguments gets the transaction data from the caller
 * and pulls the rest from Constant, PreferenceUtil, NetworkUtil and android.os.Build. They differ
 * in which pay type they set and in whether they store merchant and terminal numbers. When this
 * object has a reference number, equals and hashCode compare results by order number and tag, so
 * hash-based collections treat matching results as the same entry.
 */
package com.dortemex.mpos.charge.pos.model;

import android.os.Build;
import android.text.TextUtils;

import com.dortemex.mpos.charge.pos.PosPayInit;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;

import java.io.Serializable;

/**
　　* @Description: 刷卡类
　　*/
public class SwipePayResult implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Together with orderNo, this is the only field hashCode reads; equals also compares cankaohao
     * when tag is non-empty.
     */
    private String tag;
    private String paytype;
    private String orderNo;
    private String money;
    private String cankaohao;
    private String qiangoudan;
    private String shopId;
    private String appVersion;
    private String devicename;
    private String nettype;
    private String mobiletype;
    private String sdkversion;

    private String info;
    private String tradeAddress;
    private String merchantNo; //商户号
    private String terminalNo; //终端号

    @Override
    public boolean equals(Object obj) {
        // Any other type, or a SwipePayResult whose own cankaohao is null or empty, falls through
        // to Object identity; only this object's cankaohao is checked, not the other object's.
        if (obj instanceof SwipePayResult) {
            SwipePayResult swipePayResult = ((SwipePayResult) obj);
            // 只有本对象带参考号时才按单号/参考号/标记比较
            if (!TextUtils.isEmpty(cankaohao)) {
                // With a tag, orderNo, cankaohao and tag must all match, and orderNo must be
                // non-null here or the call throws NullPointerException. Example: two results with
                // tag "1", orderNo "A" and cankaohao "R" are equal even if their money differs.
                if (!TextUtils.isEmpty(tag)) {
                    return orderNo.equals(swipePayResult.orderNo)
                            && cankaohao.equals(swipePayResult.getCankaohao())
                            && tag.equals(swipePayResult.tag);
                } else {
                    // With an empty or null tag, cankaohao is not compared; TextUtils.equals
                    // treats two nulls as equal, but an empty tag matches only another empty tag,
                    // not null.
                    return orderNo.equals(swipePayResult.orderNo)
                            && TextUtils.equals(tag, swipePayResult.tag);
                }
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes only orderNo and tag, which both equals branches require to match, so equal
        // objects get equal hashes; a null field counts as 0. Example: orderNo null and tag null
        // give 31 * 0 + 0 = 0.
        int result = orderNo != null ? orderNo.hashCode() : 0;
        return 31 * result + (tag != null ? tag.hashCode() : 0);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCankaohao() {
        return cankaohao;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getInfo() {
        return info;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMobiletype() {
        return mobiletype;
    }

    public String getMoney() {
        return money;
    }

    public String getNettype() {
        return nettype;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getQiangoudan() {
        return qiangoudan;
    }

    public String getSdkversion() {
        return sdkversion;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTag() {
        return tag;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTradeAddress() {
        return tradeAddress;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCankaohao(String cankaohao) {
        this.cankaohao = cankaohao;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setMobiletype(String mobiletype) {
        this.mobiletype = mobiletype;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setQiangoudan(String qiangoudan) {
        this.qiangoudan = qiangoudan;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setTradeAddress(String tradeAddress) {
        this.tradeAddress = tradeAddress;
    }

    /**
     * Leaves every field null; values come only from the setters.
     */
    public SwipePayResult() {

    }

    /**
     * Stores paytype as given and leaves merchantNo and terminalNo null.
     */
    public SwipePayResult(String tag, String orderNo, String money, String cankaohao,
        String info, String qiangoudan, String paytype) {
        this.tag = tag;
        this.paytype = paytype;
        this.orderNo = orderNo;
        this.money = money;
        this.cankaohao = cankaohao;
        this.info = info;
        this.qiangoudan = qiangoudan;

        // Shop id and app version are copied from Constant when the object is built, so later
        // changes to those values do not reach it.
        this.shopId = Constant.ShopID;
        this.appVersion = Constant.appversion;
        // Device name and trade address come from saved preferences under the keys
        // "default_device" and "tradeaddress", and are empty strings when unset.
        this.devicename =
            PreferenceUtil.getString(PosPayInit.getInstance().getApplicationContext(),
                "default_device", "");
        this.nettype =
            NetworkUtil.getNetInfo(PosPayInit.getInstance().getApplicationContext());
        this.tradeAddress =
            PreferenceUtil.getString(PosPayInit.getInstance().getApplicationContext(),
                "tradeaddress", "");
        // Build.MODEL and Build.VERSION.RELEASE supply the handset model and the Android release
        // string.
        this.mobiletype = Build.MODEL;
        this.sdkversion = Build.VERSION.RELEASE;
    }

    public SwipePayResult(String tag, String orderNo, String money, String cankaohao,
        String merchantNo, String terminalNo, String paytype, String info, String qiangoudan) {
        this.tag = tag;
        // This constructor always sets paytype to the literal "sypay" and also stores merchantNo
        // and terminalNo.
        this.paytype = "sypay";
        this.orderNo = orderNo;
        this.money = money;
        this.cankaohao = cankaohao;
        this.info = info;
        this.qiangoudan = qiangoudan;
        this.terminalNo = terminalNo;
        this.merchantNo = merchantNo;

        this.shopId = Constant.ShopID;
        this.appVersion = Constant.appversion;
        this.devicename =
            PreferenceUtil.getString(PosPayInit.getInstance().getApplicationContext(),
                "default_device", "");
        this.nettype =
            NetworkUtil.getNetInfo(PosPayInit.getInstance().getApplicationContext());
        this.tradeAddress =
            PreferenceUtil.getString(PosPayInit.getInstance().getApplicationContext(),
                "tradeaddress", "");
        this.mobiletype = Build.MODEL;
        this.sdkversion = Build.VERSION.RELEASE;
    }

    public SwipePayResult(String tag, String orderNo, String money, String cankaohao, String info,
        String qiangoudan, String merchantNo, String terminalNo) {
        this.tag = tag;
        // This constructor sets the fixed pay type "allinpay" and also stores merchantNo and
        // terminalNo.
        this.paytype = "allinpay";
        this.orderNo = orderNo;
        this.money = money;
        this.cankaohao = cankaohao;
        this.info = info;
        this.qiangoudan = qiangoudan;
        this.merchantNo = merchantNo;
        this.terminalNo = terminalNo;
        this.shopId = Constant.ShopID;
        this.appVersion = Constant.appversion;
        // Reads the "default_device" key through PreferenceUtil.getInstance() instead of passing
        // the application context as the other two constructors do.
        this.devicename = PreferenceUtil.getInstance().getString("default_device", "");
        this.nettype =
            NetworkUtil.getNetInfo(PosPayInit.getInstance().getApplicationContext());
        this.tradeAddress =
            PreferenceUtil.getString(PosPayInit.getInstance().getApplicationContext(),
                "tradeaddress", "");
        this.mobiletype = Build.MODEL;
        this.sdkversion = Build.VERSION.RELEASE;
    }

}
