/*
 * Empty final class with no fields, methods or behavior.
 */
package com.dortemex.android.business.shop.service.fragment;

public final class ShopFragmentPlaceholder {
}
