/*
 * Runs when the reminder dialog confirms: saves the employee held by the owning
 * QualityPopupResponse through its activity, passing true as the save flag.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck;

import listener.SaveCheckPersonListener;

class QualityPopupCallback implements SaveCheckPersonListener {
    final QualityPopupResponse response;

    QualityPopupCallback(QualityPopupResponse response) {
        this.response = response;
    }

    @Override
    public void doSaveCheckPerson() {
        response.activity.saveQualityInspector(response.model.getEmployeeId(),
                response.model.getEmployeeName(), true);
    }
}
