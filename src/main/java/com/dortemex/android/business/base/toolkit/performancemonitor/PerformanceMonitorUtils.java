/*
 * Empty final class with no fields or methods.
 */
package com.dortemex.android.business.base.toolkit.performancemonitor;

public final class PerformanceMonitorUtils {
}
