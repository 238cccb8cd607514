/*
 * Serializable totals for an order: an int total count, with the other counts and all money
 * amounts kept as strings, so any arithmetic needs parsing first.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderStatistics implements Serializable {
    public int totalCount;
    public String totalProductCount;// 商品总数
    public String totalServiceCount;// 服务总数
    public String sumMoney;
    public String productSumMoney;
    public String serviceSumMoney;
    public String shippingMoney;
    public String promotionMoney;
}
