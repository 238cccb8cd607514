package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * Response of the product hourly wage (man-hour price) request. The "adapterServices" array is
 * turned into hourly wage models the same way as [QuotationHelper.HourlyWageListResponse] does,
 * and the list is handed to successBack; failures show a toast.
 */
class ManHourPriceResponse(
    private val successBack: (List<QuotationProductHourlyWageModel>?) -> Unit,
    private val activity: Activity
) : THHttpPlatFormResponse<JSONObject>() {
    private val listResponse = QuotationHelper.HourlyWageListResponse({ successBack.invoke(it) }, activity)

    override fun success(resInfo: JSONObject?) {
        listResponse.success(resInfo)
    }

    override fun failed(code: Int, message: String?, data: String?) {
        listResponse.failed(code, message, data)
    }
}
