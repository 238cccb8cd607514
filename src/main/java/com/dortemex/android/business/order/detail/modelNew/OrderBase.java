/*
 * Serializable holder of an order's core header fields, all public strings except the int
 * showStatus. Status appears twice, once as a status code with its name and once as showStatus
 * with its own name.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderBase implements Serializable {
    public String orderId;
    public String orderNo;
    public String orderCreateTimeStr;
    public String orderCreateTime;
    public String status;
    public String statusName;
    public int showStatus;
    public String showStatusName;
    public String offerOrderId;
    public String orderChannel;
    public String orderType;
    public String remark;
    public String orderProductType;
}
