/*
 * Declares an empty, final class with no fields or methods.
 */
package com.dortemex.android.business.checkcar.deliver_car_report;

public final class DeliverCarReportUtils {
}
