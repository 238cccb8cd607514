/*
 * Serializable payment summary: method code and name, status, and nested OrderPayTradeInfo trade
 * details.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderPayment implements Serializable {
    public String method;
    public String methodName;
    public String status;
   public OrderPayTradeInfo trade;
}
