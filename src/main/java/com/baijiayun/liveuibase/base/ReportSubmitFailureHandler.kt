/*
 * On a failed report submission, shows a failure toast, prints the stack trace and disposes the
 * activity's report subscription.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ToastUtil

class ReportSubmitFailureHandler(private val activity: LiveRoomActivity) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        ToastUtil(activity).setText(activity.getString(R.string.bjy_base_submit_fail)).show()
        throwable.printStackTrace()
        activity.disposableOfReport?.dispose()
    }
}
