/*
 * Finishes the precise-refresh switch query that CarChangeListener starts after a car is chosen.
 * If the switch is on, it handles selection of that listener's item. If it is off, it reloads the
 * main data with the type string captured when the query began.
 */
package com.dortemex.android.business.adaptation.maintenance;

import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;

class QueryCallback implements FunctionSwitchManager.FunctionStateCallback {
    final CarChangeListener carChangeListener;
    final String typeString;

    QueryCallback(CarChangeListener carChangeListener, String str) {
        this.carChangeListener = carChangeListener;
        this.typeString = str;
    }

    @Override
    public void onFinished(final boolean z) {
        if (z) {
            NewCarMaintenance.handleItemSelection(carChangeListener.maintenance, carChangeListener.item);
        } else {
            carChangeListener.maintenance.getMainData(this.typeString);
        }
    }
}
