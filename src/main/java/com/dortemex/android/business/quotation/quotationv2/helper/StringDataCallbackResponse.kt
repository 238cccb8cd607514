/*
 * Passes the string payload straight to onSuccess. On failure the message appears as a centred
 * toast first, and then onFailure runs, so a caller's cleanup follows the toast.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

class StringDataCallbackResponse(private val onSuccess: (String) -> Unit, private val activity: Activity, private val onFailure: () -> Unit) : THHttpPlatFormResponse<String>() {
    override fun failed(code: Int, message: String?, data: String) {
        ToastUtil2.getInstance().showCenterToast(activity, message)
        onFailure()
    }

    override fun success(data: String) {
        onSuccess.invoke(data)
    }
}
