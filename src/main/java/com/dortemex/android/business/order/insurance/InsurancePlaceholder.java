/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.business.order.insurance;

public final class InsurancePlaceholder {
}
