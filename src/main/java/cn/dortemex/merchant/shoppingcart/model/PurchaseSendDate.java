package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;

/**
 * 配送方式可选的一个发货日期
 */
public class PurchaseSendDate implements Serializable {

    private String sendDate;
    private String sendDateStr;
    private boolean defaultTime;

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendDateStr() {
        return sendDateStr;
    }

    public void setSendDateStr(String sendDateStr) {
        this.sendDateStr = sendDateStr;
    }

    public boolean isDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(boolean defaultTime) {
        this.defaultTime = defaultTime;
    }
}
