/*
 * Builds and fires two order requests and turns the platform's response callbacks into plain
 * Kotlin lambdas. Each method assembles a parameter map, joins a host with a path read from string
 * resources, and sends the request with loading enabled. getUnCheckOrderDetail sends a GET to the
 * shop gateway host. getCombinedBatchDetail posts a form body to the shop base URL after running
 * its parameters through the verification helper. Results arrive asynchronously, and a null error
 * message is passed on to the failure lambda as an empty string.
 */
package com.dortemex.android.business.order.repository

import android.app.Application
import android.util.ArrayMap

import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.UrlConfig
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.detail.model.CombinedBatchDetailModel
import com.dortemex.android.business.order.model.OrderUnCheckedDetailModel
import com.dortemex.android.business.order.orderservice.IBusinessOrderService
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper

/**
 * <pre>
 *     @description  : order类
 * </pre>
 */
class OrderRepository(application: Application) : BaseRepository(application) {
    /**
     * Kept so that each method can resolve its endpoint path from string resources.
     */
    val application: Application

    init {
        this.application = application
    }

    fun getUnCheckOrderDetail(
            orderNo: String, failed: (Int, String) -> Unit, success: (OrderUnCheckedDetailModel?) -> Unit) {
        // The channel is always sent; orderNo is added alongside it.
        val args: MutableMap<String, String> = mutableMapOf("channel" to AppConfig.channel)
        args.put("orderNo", orderNo)
        val url = AppConfig.getShopGateWayHost() + application.getString(R.string.order_get_order_check_info)
        THHttpPlatFormRequest.builder(null, url)
                .loading(true)
                .response(object : THHttpPlatFormResponse<OrderUnCheckedDetailModel?>() {
                    override fun success(model: OrderUnCheckedDetailModel?) {
                        success.invoke(model)
                    }

                    override fun failed(code: Int, errorMessage: String?, data: String?) {
                        // Maps a null message to "", so the failure lambda always receives a
                        // non-null String.
                        failed.invoke(code, errorMessage ?: "")
                    }
                }).build().get(args)
    }

    /**
     * 查询并款明细
     */
    fun getCombinedBatchDetail(pkid: Int?, batchNo: String?,
                               failed: (Int, String) -> Unit,
                               successResult: (CombinedBatchDetailModel) -> Unit) {
        val params: MutableMap<String, String> = ArrayMap()
        // shopId is added only when the service is registered; otherwise the request goes out
        // without it.
        if (THServiceManager.get(IBusinessOrderService::class.java) != null) {
            val shopId = THServiceManager.get(IBusinessOrderService::class.java).shopId
            params["shopId"] = shopId
        }
        // A null pkid is sent as an empty string; for example, pkid 42 is sent as "42".
        params["mergedPaymentId"] = pkid?.toString() ?: ""
        params["BatchNo"] = batchNo ?: ""
        val url: String = "${UrlConfig.getShopBaseUrl()}${application.getString(R.string.Order_API_GetShopPaymentBatchList)}"
        // The posted form body is the map returned by expandedVerificationParams for this url and
        // params, not the raw params map.
        THHttpPlatFormRequest.builder(null, url)
                .loading(true)
                .response(object : THHttpPlatFormResponse<CombinedBatchDetailModel>() {
                    override fun failed(code: Int, errorMessage: String?, data: String?) {
                        failed.invoke(code, errorMessage ?: "")
                    }

                    override fun success(result: CombinedBatchDetailModel) {
                        successResult.invoke(result)
                    }
                }).build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(url, params))
    }
}
