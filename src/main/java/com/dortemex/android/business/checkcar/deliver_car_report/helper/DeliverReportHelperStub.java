/*
 * Placeholder class with only an empty public constructor and no state.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.helper;

public final class DeliverReportHelperStub {

    public DeliverReportHelperStub() {

    }
}
