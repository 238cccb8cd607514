/*
 * Serializable error report that pairs a caller's info and detail text with device and session
 * context. The context constructor fills the remaining fields from UserManager, DebugConfig,
 * MmkvStore and android.os.Build at construction time. The no-argument constructor and the setters
 * leave every field to be filled later, one by one.
 */
package com.dortemex.android.midlib.lanhu.model;

import android.content.Context;

import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.user.UserManager;

import java.io.Serializable;

public class AppError implements Serializable {

    private String appVersion;

    private String phonename;

    private String shopId;

    private String tradeAddress;

    private String latlon;

    private String ip;

    private String mobiletype;

    private String sdkversion;

    private String info;

    private String detail;

    /**
     * No constructor sets this, so it stays 0 until setId is called.
     */
    private int id;

    public AppError() {
    }

    /**
     * Every field except id is captured once here, so later changes to login, location or config
     * are not reflected in an already built report.
     */
    public AppError(Context context, String info, String detail) {
        this.shopId = UserManager.getInstance().getShopId();

        this.appVersion = DebugConfig.appVersion;

        this.phonename = DebugConfig.phoneName;

        // Reads go through the application context, and a missing "latlon" or "tradeaddress" key
        // yields "" rather than null.
        this.latlon = MmkvStore.getString(context.getApplicationContext(),"latlon","");

        this.tradeAddress = MmkvStore.getString(context.getApplicationContext(),"tradeaddress","");

        this.ip = DebugConfig.ipAddress;

        // MODEL is the device model name.
        this.mobiletype = android.os.Build.MODEL;

        // RELEASE is the user-visible OS version string, not the numeric API level.
        this.sdkversion = android.os.Build.VERSION.RELEASE;

        this.info = info;

        this.detail = detail;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPhonename() {
        return phonename;
    }

    public void setPhonename(String phonename) {
        this.phonename = phonename;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTradeAddress() {
        return tradeAddress;
    }

    public void setTradeAddress(String tradeAddress) {
        this.tradeAddress = tradeAddress;
    }

    public String getLatlon() {
        return latlon;
    }

    public void setLatlon(String latlon) {
        this.latlon = latlon;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMobiletype() {
        return mobiletype;
    }

    public void setMobiletype(String mobiletype) {
        this.mobiletype = mobiletype;
    }

    public String getSdkversion() {
        return sdkversion;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
