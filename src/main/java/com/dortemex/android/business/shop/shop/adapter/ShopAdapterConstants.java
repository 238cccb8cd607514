/*
 * A final class with no members, so it defines no constants or behaviour.
 */
package com.dortemex.android.business.shop.shop.adapter;

public final class ShopAdapterConstants {
}
