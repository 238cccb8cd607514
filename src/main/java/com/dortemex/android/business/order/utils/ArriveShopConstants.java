/*
 * Holds the router path string of the 接车 list page.
 */
package com.dortemex.android.business.order.utils;

public class ArriveShopConstants {
    // 接车列表路由
    public final static String arriveShopListPath = "/welcome/arriveShopListV3";
}
