/*
 * Final class with no members; it holds no code or state.
 */
package com.dortemex.android.business.welcome.customer;

public final class CustomerUtils {
}
