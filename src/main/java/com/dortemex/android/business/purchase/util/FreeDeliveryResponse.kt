/*
 * Forwards the free-delivery estimate from the gateway to successCallback. On failure it shows the
 * server message as a short toast through ToastUtil2.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import com.dortemex.android.business.purchase.qpl.model.QplFreeFreightModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * @Desc : 预计免配送费 结果
 */
class FreeDeliveryResponse(
    private val successCallback: (QplFreeFreightModel) -> Unit,
    private val activity: Activity
) : THHttpPlatFormResponse<QplFreeFreightModel>() {
    override fun success(resultResponse: QplFreeFreightModel?) {
        // Null results are dropped silently, so the callback never receives null and the caller
        // gets no answer.
        if (resultResponse != null) {
            successCallback(resultResponse)
        }
    }

    override fun failed(code: Int, message: String?, json: String?) {
        ToastUtil2.getInstance().showShort(activity, message)
    }
}
