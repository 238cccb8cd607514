/*
 * Forwards the response string to onSuccess unchanged. A failure shows its message as a centred
 * toast before calling onFailure, and the failure code and data are ignored.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

class StringDataResponse(private val onSuccess:(model: String)->Unit, private val activity: Activity, private val onFailure: ()->Unit) : THHttpPlatFormResponse<String>() {
    override fun failed(code: Int, message: String?, data: String) {
        ToastUtil2.getInstance().showCenterToast(activity, message)
        onFailure()
    }

    override fun success(data: String) {
        onSuccess(data)
    }
}
