/*
 * Sends three POST requests to the shop gateway host, using endpoint paths from string resources,
 * and passes each outcome to the caller's failed or success lambda. Request bodies are fastjson
 * JSONObjects, and the shop id comes from the IBusinessAdaptationService found through
 * THServiceManager. A failure with a null message reaches the caller as an empty string. The url
 * field is shared state: addProduct and getShopCartNum overwrite it, while getData builds its own
 * local url and leaves the field unchanged.
 */
package com.dortemex.android.business.adaptation.fullcarpartsadaptation.repository

import android.app.Application
import app.maintenance.MaintenanceCategoryList
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

class FullCarPartsRepository (application: Application) : BaseRepository(application) {
    /**
     * Holds the endpoint last built by addProduct or getShopCartNum; getData's local val of the
     * same name shadows it.
     */
    var url: String = ""

    fun getData(carBrandModel: CarBrandModel?, failed: (String) -> Unit, success: (MaintenanceCategoryList?) -> Unit) {
        val vehicleRequest = JSONObject()
        // With a null carBrandModel every value here is null. paiLiang is sent under both the
        // displacement and paiLiang keys, distance is taken from totalMileage, and productionYear
        // from nian.
        val vehicle = JSONObject().apply {
            put("carId", carBrandModel?.carId)
            put("distance", carBrandModel?.totalMileage)
            put("displacement", carBrandModel?.paiLiang)
            put("paiLiang", carBrandModel?.paiLiang)
            put("productionYear", carBrandModel?.nian)
            put("tid", carBrandModel?.tid)
            put("vehicleId", carBrandModel?.vehicleId)
        }

        vehicleRequest["vehicle"] = vehicle
        vehicleRequest["shopId"] = THServiceManager.get(IBusinessAdaptationService::class.java).getShopId()

        val url = AppConfig.getShopGateWayHost() + application.getString(R.string.car_parts_adapter_index)
        THHttpPlatFormRequest.builder(null, url)
            .response(object : THHttpPlatFormResponse<MaintenanceCategoryList>() {
                override fun failed(code: Int, message: String?, detail: String?) {
                    failed(message ?: "")
                }

                override fun success(model: MaintenanceCategoryList?) {
                    success(model)
                }
            })
            .build()
            .postBody(vehicleRequest)
    }

    /**
     * Unlike getData, the product fields are wrapped in a postData object next to the channel, so
     * the body has the shape {channel, postData: {productId, vehicleTId, recId, shopId}}.
     */
    fun addProduct(vehicleTId: String?, recId: String?, productId: String?, failed: (String) -> Unit, success: (String) -> Unit) {
        val postData = JSONObject()
        postData["productId"] = productId
        postData["vehicleTId"] = vehicleTId
        postData["recId"] = recId
        postData["shopId"] = THServiceManager.get(IBusinessAdaptationService::class.java).getShopId()
        val requestData = JSONObject()
        requestData["channel"] = AppConfig.CHANNEL
        requestData["postData"] = postData
        url = AppConfig.getShopGateWayHost() + application.getString(R.string.API_addProductIntoQPLCar)

        THHttpPlatFormRequest
            .builder(null, url)
            .response(object : THHttpPlatFormResponse<String>() {
                override fun failed(code: Int, message: String?, detail: String?) {
                    failed(message ?: "")
                }

                // A null body calls neither success nor failed, so the caller receives no callback
                // at all.
                override fun success(model: String?) {
                    model?.let { success(model) }
                }
            })
            .build()
            .postBody(requestData)
    }

    /**
     * 获取购物车数量
     */
    fun getShopCartNum(failed: (String) -> Unit, success: (Int) -> Unit) {
        url = AppConfig.getShopGateWayHost() + application.getString(R.string.API_getQPLCarNum)
        THHttpPlatFormRequest.builder(null, url)
            .response(object : THHttpPlatFormResponse<Int>() {
                override fun failed(code: Int, message: String?, detail: String?) {
                    failed(message ?: "")
                }

                // A null count is reported as 0, so the success lambda always gets a non-null Int.
                override fun success(model: Int?) {
                    success(model ?: 0)
                }
            })
            .build()
            .postBody()
    }

}
