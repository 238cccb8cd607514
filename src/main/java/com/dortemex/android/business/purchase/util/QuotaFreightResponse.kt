/*
 * Delivers the quotation freight details from the gateway to successCallback. When the request
 * fails, it shows a short toast with the server message.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import com.dortemex.android.business.purchase.qpl.model.QuotaFreightDetailListModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * @Desc : 报价单运费结果
 */
class QuotaFreightResponse(
    private val successCallback: (QuotaFreightDetailListModel) -> Unit,
    private val activity: Activity
) : THHttpPlatFormResponse<QuotaFreightDetailListModel>() {
    override fun success(resultResponse: QuotaFreightDetailListModel?) {
        // A null result is ignored here, unlike the empty model that getQuotaFreightInfo passes
        // when it skips the request.
        if (resultResponse != null) {
            successCallback(resultResponse)
        }
    }

    override fun failed(code: Int, message: String?, json: String?) {
        ToastUtil2.getInstance().showShort(activity, message)
    }
}
