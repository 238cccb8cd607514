/*
 * Declares an empty final class that has no fields and no methods.
 */
package com.dortemex.android.business.web.photo;

public final class PhotoUtils {
}
