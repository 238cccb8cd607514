/*
 * Fetches supplier quotations for a batch of inquiries. getQplQuotationList builds the gateway URL
 * from the shop host plus a string resource, puts the inquiry list into a JSON body under
 * "enquiryNoInfo", and posts it through the platform request builder. QplQuotationCallback
 * receives the response and passes either the parsed list to the success lambda or the error
 * message to the failure lambda.
 */
package com.dortemex.android.business.purchase.qpl.repository

import android.app.Activity
import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.inquiry.model.QplQuotationInquiryModel
import com.dortemex.android.business.purchase.purchase.model.OfferOrderDetailModel
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

class QplQuotationRepository constructor(application: Application) : BaseRepository(application) {

    /**
     * Application对象
     */
    var application: Application

    init {
        this.application = application;
    }

    fun getQplQuotationList(activity: Activity,
                            inquiryIds: MutableList<QplQuotationInquiryModel>,
                            failed: ((msg: String) -> Unit),
                            successCallback: ((list: List<OfferOrderDetailModel>) -> Unit)) {
        // The endpoint path is stored in a string resource, so the application object is needed to
        // build the URL.
        val getQplQuotationUrl: String = AppConfig.getShopGateWayHost() + application.getString(R.string.get_quotes_by_inquiryNos)
        val requestParam = JSONObject()
        requestParam["enquiryNoInfo"] = inquiryIds
        THHttpPlatFormRequest.builder(activity, getQplQuotationUrl)
                .response(QplQuotationCallback(successCallback, failed))
                .build()
                .postBody(requestParam)
    }

    /**
     * Only relays results to the two caller lambdas and keeps no other state; each request creates
     * its own instance.
     */
    class QplQuotationCallback constructor(onSuccess: ((list: List<OfferOrderDetailModel>) -> Unit),
                                           onFailed: ((msg: String) -> Unit)) : THHttpPlatFormResponse<List<OfferOrderDetailModel>>() {
        private val onSuccess: ((list: List<OfferOrderDetailModel>) -> Unit)
        private val onFailed: ((msg: String) -> Unit)

        init {
            this.onSuccess = onSuccess
            this.onFailed = onFailed
        }

        override fun success(resultResponse: List<OfferOrderDetailModel>) {
            onSuccess.invoke(resultResponse)
        }

        override fun failed(code: Int, errorMessage: String?, data: String?) {
            // A null error message becomes an empty string, so the failure lambda always receives
            // a non-null String.
            onFailed.invoke(errorMessage ?: "")
        }

    }
}
