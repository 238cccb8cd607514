/*
 * Declares a final class with no fields or methods.
 */
package com.dortemex.android.business.base.signboard;

public final class SignboardUtils {
}
