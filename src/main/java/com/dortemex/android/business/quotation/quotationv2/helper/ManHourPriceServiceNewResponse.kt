package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * Response of the product hourly wage request for callers that read the raw result: the
 * JSONObject is handed to successBack unparsed; failures show a toast.
 */
class ManHourPriceServiceNewResponse(
    private val successBack: (JSONObject?) -> Unit,
    private val activity: Activity
) : THHttpPlatFormResponse<JSONObject>() {
    override fun success(resInfo: JSONObject?) {
        successBack.invoke(resInfo)
    }

    override fun failed(code: Int, message: String?, data: String?) {
        ToastUtil2.getInstance().showCenterToast(
            activity,
            message
        )
    }
}
