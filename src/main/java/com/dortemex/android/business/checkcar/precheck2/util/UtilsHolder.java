/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.business.checkcar.precheck2.util;

public final  class UtilsHolder {
}
