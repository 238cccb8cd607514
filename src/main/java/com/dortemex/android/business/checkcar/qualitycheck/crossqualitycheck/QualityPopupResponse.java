/*
 * Handles the reminder-popup reply for a chosen inspector, holding the list activity and the
 * chosen model. A non-empty list of reminders opens CrossQualityRemindDialog for the check with
 * type "construction", and saving waits for the dialog's callback. An empty or null list saves
 * straight away with the flag false. Failures only show a short toast, so nothing is saved.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck;

import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckInfoModel;
import com.dortemex.android.business.checkcar.qualitycheck.dialog.CrossQualityRemindDialog;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

class QualityPopupResponse extends THHttpPlatFormResponse<List<CrossQualityCheckInfoModel>> {
    final CrossQualityPersonListActivity activity;
    final QualityDispatchModel model;

    QualityPopupResponse(CrossQualityPersonListActivity activity, QualityDispatchModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void failed(int code, String message, String rawResponse) {
        ToastUtil2.getInstance().showShort(activity, message);
    }

    @Override
    public void success(List<CrossQualityCheckInfoModel> content) {
        // For example, one reminder entry opens the dialog, while zero entries skip it.
        if (content != null && content.size() != 0) {
            CrossQualityRemindDialog dialog = CrossQualityRemindDialog.newInstance();
            dialog.setData(activity, activity.checkId, "construction", content);
            dialog.setCallBackListener(new QualityPopupCallback(this));
            dialog.show();
        } else {
            activity.saveQualityInspector(model.getEmployeeId(), model.getEmployeeName(), false);
        }
    }
}
