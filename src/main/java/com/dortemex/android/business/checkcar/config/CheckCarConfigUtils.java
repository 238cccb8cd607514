/*
 * Declares an empty final utility class with no members.
 */
package com.dortemex.android.business.checkcar.config;

public final class CheckCarConfigUtils {
}
