/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.business.checkcar.precheck2;

public final class PreCheckPlaceholder {
}
