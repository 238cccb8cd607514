/*
 * Serializable trade details for a payment: a merge flag, the trade time in two string forms, and
 * a business number.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderPayTradeInfo implements Serializable {
    public boolean isShowPayMerge;
    public String tradeTime;
    public String tradeTimeStr;
    public String orderPayBizNo;
}
