/*
 * A final class with no members, so it provides no helpers or behaviour.
 */
package com.dortemex.android.business.shop.shop.adapter;

public final class ShopAdapterUtils {
}
