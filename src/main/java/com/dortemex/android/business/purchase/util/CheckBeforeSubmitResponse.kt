/*
 * Turns the reply to the cart pre-submit check into a call of successCallback with its Boolean. On
 * failure it shows the message through the activity's toast.
 */
package com.dortemex.android.business.purchase.util

import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * @Desc : 购物车结算  是否需要清除
 */
class CheckBeforeSubmitResponse(
    private val successCallback: (Boolean) -> Unit,
    private val activity: TuhuShopBaseActivity
) : THHttpPlatFormResponse<Boolean>() {
    override fun success(resultResponse: Boolean?) {
        // A null result calls nothing, so the caller gets no answer at all.
        if (resultResponse != null) {
            successCallback(resultResponse)
        }
    }

    override fun failed(code: Int, message: String?, json: String?) {
        activity.showToast(message)
    }
}
