/*
 * Passes the whole QplTokenModel on to successCallback, unlike QplTokenResponse, which keeps only
 * the token. Failures show the message as a centered toast.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import com.dortemex.android.business.purchase.qpl.model.QplTokenModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * @Desc : 新的token获取结果
 */
class QplTokenV2Response(
    private val successCallback: (QplTokenModel) -> Unit,
    private val activity: Activity
) : THHttpPlatFormResponse<QplTokenModel>() {
    override fun success(resultResponse: QplTokenModel?) {
        // A null model calls nothing, so a caller waiting in the callback, such as
        // goPurchaseSettlementH5Page, opens no page.
        if (resultResponse != null) {
            successCallback(resultResponse)
        }
    }

    override fun failed(code: Int, message: String?, json: String?) {
        ToastUtil2.getInstance().showCenterToast(activity, message)
    }
}
