package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 汽配龙收银台支付授权
 */
public class QplPayAuthTokenModel implements Serializable {

    private String url;
    private String sumMoney;

    public String getUrl() {
        return url;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

}
