/*
 * Serializable delivery details: channel, then status and type each carried as a code with a
 * matching display name, plus install shop fields and logistics numbers.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderDelivery implements Serializable {

   
    public String deliveryChannel;
    public String deliveryStatus;
    public String deliveryStatusName;
    public String deliveryType;
    public String deliveryTypeName;
    public String installShop;// 安装网点
    public String installShopId;
    public String logisticsNos;// 物流单号
}
