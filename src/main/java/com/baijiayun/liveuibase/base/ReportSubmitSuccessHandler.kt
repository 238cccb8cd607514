/*
 * Ends a report submission: toasts success only when the result is true, and disposes the report
 * subscription either way.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ToastUtil

class ReportSubmitSuccessHandler(private val activity: LiveRoomActivity) : (Boolean) -> Unit {

    override fun invoke(reportSuccess: Boolean) {
        // The toast shows only when the flag reports success.
        if (reportSuccess) {
            ToastUtil(activity).setText(activity.getString(R.string.bjy_base_submit_success)).show()
        }
        activity.disposableOfReport?.dispose()
    }
}
