/*
 * Declares an empty final class with no members.
 */
package com.dortemex.android.business.shop.shop;

public final class ShopPlaceholder {
}
