/*
 * Handles the save reply for both full and partial saves. A failure always toasts, but reports
 * false to onResult only for a partial save. On success, dialog info in the reply runs onSaved and
 * opens the tip dialog with onTipDismissed as its refresh action; without dialog info, onResult
 * gets true.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper

import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckSaveModel
import com.dortemex.android.platform.THHttpPlatFormResponse

class SaveCallback(private val onSaved: (() -> Unit)?, private val onResult: ((Boolean, Int) -> Unit)?, private val helper: QualityCheckHelper, private val activity: TuhuShopBaseActivity, private val onTipDismissed: (() -> Unit)?, private val isPartial: Boolean) : THHttpPlatFormResponse<QualityCheckSaveModel>() {
    override fun failed(code: Int, errorMessage: String, data: String) {
        activity.showToast(errorMessage)
        if (isPartial) {// 暂存
            onResult?.invoke(false, -1)
        }
    }

    override fun success(model: QualityCheckSaveModel?) {
        val dialogInfo = model?.dialogInfo
        if (dialogInfo != null) {
            onSaved?.invoke()
            helper.showTipDialog(activity, dialogInfo, onTipDismissed)
        } else {
            onResult?.invoke(true, -1)
        }
    }
}
