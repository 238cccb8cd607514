/*
 * Holds one route path constant for the purchase module's navigation.
 */
package com.dortemex.android.business.purchase;

public class PurchaseRoutes {

    public static final String CHOOSE_PRODUCT_ROUTE = "/qpl/purchase/chooseproduct";

}
