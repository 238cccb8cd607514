/*
 * Holds a single integer request code constant for the order module.
 */
package com.dortemex.android.business.order.utils;

public class OrderRequestCodes {
    // 请求码
    final public static int orderRequestCode = 30001;
}
