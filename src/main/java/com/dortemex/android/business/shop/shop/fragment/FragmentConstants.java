/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.business.shop.shop.fragment;

public final class FragmentConstants {
}
