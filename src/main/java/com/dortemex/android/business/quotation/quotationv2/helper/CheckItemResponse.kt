/*
 * Hands the parsed check-item model to onSuccess and shows failure messages as a centred toast. A
 * null model on success is dropped silently, so onSuccess never receives null and the user sees
 * nothing.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCheckItemModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

class CheckItemResponse(private val onSuccess: (QuotationCheckItemModel) -> Unit, private val activity: Activity): THHttpPlatFormResponse<QuotationCheckItemModel>() {
    override fun failed(code: Int, message: String?, data: String?) {
        ToastUtil2.getInstance().showCenterToast(activity, message)
    }

    override fun success(model: QuotationCheckItemModel?) {
        if (model!=null) {
            onSuccess.invoke(model)
        }
    }
}
