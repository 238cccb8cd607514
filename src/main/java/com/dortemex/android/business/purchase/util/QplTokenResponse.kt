/*
 * Handles the token reply for getQiPeiLongToken and passes only the token string to
 * successCallback. On failure it shows the server message as a centered toast.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import com.dortemex.android.business.purchase.qpl.model.QplTokenModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * @Desc : token获取结果
 */
class QplTokenResponse(
    private val successCallback: (String) -> Unit,
    private val activity: Activity
) : THHttpPlatFormResponse<QplTokenModel>() {
    override fun success(resultResponse: QplTokenModel?) {
        if (resultResponse != null) {
            // A null token becomes an empty string, so callers always receive text but must check
            // it is not empty.
            successCallback(resultResponse.token ?: "")
        }
    }

    override fun failed(code: Int, message: String?, json: String?) {
        ToastUtil2.getInstance().showCenterToast(activity, message)
    }
}
