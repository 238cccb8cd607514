/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.dortemex.android.business.web.main.ew;

public final class PerformanceHelper {
}
