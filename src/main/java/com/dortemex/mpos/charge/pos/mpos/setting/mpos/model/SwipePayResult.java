/*
 * Serializable value object that carries one swipe-card payment record as sixteen string fields,
 * each with a plain getter and setter. Equality and hashing are keyed on orderNo and tag, with
 * cankaohao also compared in one case.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SwipePayResult
    implements Serializable
{

    public SwipePayResult()
    {
    }

    /**
     * A match needs obj to be a SwipePayResult and this object's cankaohao to be non-empty. If tag
     * is also non-empty, orderNo, cankaohao and tag must all be equal. If tag is empty, only
     * orderNo and tag are compared, and TextUtils.equals treats two nulls as equal. In every other
     * case the call falls back to Object.equals, which is identity, so two records with an empty
     * cankaohao are equal only when they are the same instance.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof SwipePayResult)
        {
            SwipePayResult swipepayresult = (SwipePayResult)obj;
            if(!TextUtils.isEmpty(cankaohao))
            {
                if(!TextUtils.isEmpty(tag))
                    return orderNo.equals(swipepayresult.orderNo) && cankaohao.equals(swipepayresult.getCankaohao()) && tag.equals(swipepayresult.tag);
                else
                    return orderNo.equals(swipepayresult.orderNo) && TextUtils.equals(tag, swipepayresult.tag);
            }
        }
        return super.equals(obj);
    }

    /**
     * Combines only orderNo and tag, so the other fields can change without changing the hash. A
     * null field contributes 0; for example, both fields null gives 31 * 0 + 0 = 0.
     */
    public int hashCode()
    {
        int result = orderNo != null ? orderNo.hashCode() : 0;
        return 31 * result + (tag != null ? tag.hashCode() : 0);
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public String getCankaohao()
    {
        return cankaohao;
    }

    public String getDevicename()
    {
        return devicename;
    }

    public String getInfo()
    {
        return info;
    }

    public String getMerchantNo()
    {
        return merchantNo;
    }

    public String getMobiletype()
    {
        return mobiletype;
    }

    public String getMoney()
    {
        return money;
    }

    public String getNettype()
    {
        return nettype;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public String getPaytype()
    {
        return paytype;
    }

    public String getQiangoudan()
    {
        return qiangoudan;
    }

    public String getSdkversion()
    {
        return sdkversion;
    }

    public String getShopId()
    {
        return shopId;
    }

    public String getTag()
    {
        return tag;
    }

    public String getTerminalNo()
    {
        return terminalNo;
    }

    public String getTradeAddress()
    {
        return tradeAddress;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public void setCankaohao(String cankaohao)
    {
        this.cankaohao = cankaohao;
    }

    public void setDevicename(String devicename)
    {
        this.devicename = devicename;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setMerchantNo(String merchantNo)
    {
        this.merchantNo = merchantNo;
    }

    public void setMobiletype(String mobiletype)
    {
        this.mobiletype = mobiletype;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public void setNettype(String nettype)
    {
        this.nettype = nettype;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setPaytype(String paytype)
    {
        this.paytype = paytype;
    }

    public void setQiangoudan(String qiangoudan)
    {
        this.qiangoudan = qiangoudan;
    }

    public void setSdkversion(String sdkversion)
    {
        this.sdkversion = sdkversion;
    }

    public void setShopId(String shopId)
    {
        this.shopId = shopId;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setTerminalNo(String terminalNo)
    {
        this.terminalNo = terminalNo;
    }

    public void setTradeAddress(String tradeAddress)
    {
        this.tradeAddress = tradeAddress;
    }

    private String appVersion;
    private String cankaohao;
    private String devicename;
    private String info;
    private String merchantNo;
    private String mobiletype;
    private String money;
    private String nettype;
    private String orderNo;
    private String paytype;
    private String qiangoudan;
    private String sdkversion;
    private String shopId;
    private String tag;
    private String terminalNo;
    private String tradeAddress;
}
