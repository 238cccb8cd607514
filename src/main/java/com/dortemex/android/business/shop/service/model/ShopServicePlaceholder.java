/*
 * Empty public class with no fields, methods or behavior.
 */
package com.dortemex.android.business.shop.service.model;

public class ShopServicePlaceholder {
}
