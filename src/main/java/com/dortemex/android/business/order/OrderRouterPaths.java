/*
 * Holds the route path string for the business order detail page.
 */
package com.dortemex.android.business.order;

public class OrderRouterPaths {
    public static final String DETAIL_ROUTE = "/th_flutter_router/businessOrder/detail";
}
