package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

class BooleanResponse(private val onSuccess: () -> Unit, private val onFailure: () -> Unit, private val activity: Activity): THHttpPlatFormResponse<Any>() {
    override fun failed(code: Int, message: String?, data: String) {
        onFailure()
        ToastUtil2.getInstance().showCenterToast(activity, message)
    }

    override fun success(o: Any) {
        // The payload must be a Boolean for this cast. True ends in onSuccess,
        // false ends in onFailure.
        success(o as Boolean)
    }

    fun success(result: Boolean) {
        if (result) onSuccess() else onFailure()
    }
}
