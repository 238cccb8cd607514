/*
 * Fetches fitting product lists and provider details from the shop gateway, and reads the locally
 * stored search history. orderList has buildQueryRequest turn the caller's filters and the chosen
 * vehicle into an AdapterQuery. It then posts that query and passes the parsed MainListData, or an
 * error message, to the supplied callbacks. selectProvider posts a JSON body built by the caller
 * in the same way. searchHistory reads the stored list straight from MmkvStore. Each public method
 * returns Unit, so results reach the caller only through its callbacks.
 */
package com.dortemex.android.business.adaptation.fitcar.repository

import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.fitcar.model.SelectProvider
import com.dortemex.android.business.adaptation.maintenance.model.PropertyList
import com.dortemex.android.business.adaptation.maintenance.util.NumberParser
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.FitCarFilterParam
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.MainListData
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import logging.Logger2
import galromex.AdapterQuery
import galromex.Vehicle2
import galromex.VehicleProperty

class FitCarRepository(application: Application) : BaseRepository(application) {

    /**
     * Returns null when mCarBrandModel is null, because the whole body runs inside its run block.
     * Otherwise it builds a query with adapterType 2 and 10 items per page. Identity, user and
     * shop fields are set only when ObjectUtil.checkNotNull passes, so absent values keep whatever
     * defaults AdapterQuery has.
     */
    private fun buildQueryRequest(
        orderType: Int,
        pageIndex: Int,
        mCarBrandModel: CarBrandModel?,
        mUserModel: CustomerModel?,
        searchKey: String?,
        identityType: String?,
        identityId: String?,
        recID: String?
    ): AdapterQuery? {
        return mCarBrandModel?.run {
            AdapterQuery().apply {
                carProductAdapterFilterParam = FitCarFilterParam().apply {
                    this.orderType = orderType
                    this.searchKey = searchKey
                }
                page = pageIndex
                // page and currentIndex both take the same pageIndex.
                currentIndex = pageIndex
                if (ObjectUtil.checkNotNull(identityType)) {
                    this.identityType = identityType
                }
                if (ObjectUtil.checkNotNull(identityId)) {
                    this.identityId = identityId
                }
                if (ObjectUtil.checkNotNull(mUserModel) && ObjectUtil.checkNotNull(mUserModel?.userID)) {
                    userId = mUserModel?.userID
                }
                adapterType = 2
                setRecID(recID)
                pageSize = 10
                // The login dispatch service supplies the shop id as text, and
                // NumberParser.stringToInt converts it to an int for the query.
                if (ObjectUtil.checkNotNull(THServiceManager.get(ILoginDispatch::class.java).shopId)) {
                    shopId = NumberParser.stringToInt(THServiceManager.get(ILoginDispatch::class.java).shopId)
                }
                vehicle = Vehicle2().apply {
                    // The brand model keeps its properties as a JSON array string. Each parsed
                    // element becomes a VehicleProperty with its name and value copied. A null or
                    // empty parse still sets an empty list on the vehicle.
                    val propertyList = JSON.parseArray(this@run.propertyList, PropertyList::class.java)
                    val properties = ArrayList<VehicleProperty>()
                    if (!propertyList.isNullOrEmpty()) {
                        for (property in propertyList) {
                            val vehicleProperty = VehicleProperty().apply {
                                this.propertyName = property.property
                                this.propertyValue = property.propertyValue
                            }
                            properties.add(vehicleProperty)
                        }
                    }
                    setProperties(properties)
                    if (ObjectUtil.checkNotNull(this@run.nian)) {
                        // Builds onRoadTime by appending "-6" to the year, so nian 2018 gives
                        // "2018-6". The same nian also fills productionYear below.
                        onRoadTime = "${this@run.nian}-6"
                    }
                    if (ObjectUtil.checkNotNull(this@run.paiLiang)) {
                        this.paiLiang = this@run.paiLiang
                    }
                    if (ObjectUtil.checkNotNull(this@run.carId)) {
                        this.carId = this@run.carId
                    }
                    if (ObjectUtil.checkNotNull(this@run.nian)) {
                        this.productionYear = this@run.nian
                    }
                    if (ObjectUtil.checkNotNull(this@run.distance)) {
                        // The brand model's distance is converted with toLong() for the Vehicle2
                        // field.
                        this.distance = this@run.distance.toLong()
                    }
                    if (ObjectUtil.checkNotNull(this@run.vehicleId)) {
                        this.vehicleId = this@run.vehicleId
                    }
                    if (ObjectUtil.checkNotNull(this@run.tid)) {
                        this.tid = this@run.tid
                    }
                }
            }
        }
    }

    fun orderList(
        orderType: Int,
        pageIndex: Int,
        mCarBrandModel: CarBrandModel,
        customerInfoModel: CustomerModel?,
        searchKey: String,
        identityType: String?,
        identityId: String?,
        recID: String?,
        failed: (String) -> Unit,
        success: (MainListData?) -> Unit
    ) {
        // mCarBrandModel is non-null here, so buildQueryRequest takes its non-null branch in this
        // call.
        val request = buildQueryRequest(
            orderType,
            pageIndex,
            mCarBrandModel,
            customerInfoModel,
            searchKey,
            identityType,
            identityId,
            recID
        )
        // The endpoint is the shop gateway host followed by the query_car_product string resource.
        // The builder's first argument is null.
        THHttpPlatFormRequest.builder(
            null,
            AppConfig.getShopGateWayHost() + application.getString(R.string.query_car_product)
        )
            .response(object : THHttpPlatFormResponse<MainListData>() {

                // Logs the message and forwards it with null replaced by an empty string. The code
                // and subMessage are not passed on.
                override fun failed(code: Int, message: String?, subMessage: String?) {
                    Logger2.d(message)
                    failed.invoke(message ?: "")
                }

                override fun success(data: MainListData?) {
                    success.invoke(data)
                }
            })
            .build()
            .postBody(request)
    }

    fun searchHistory(success: (List<String>) -> Unit) {
        // Reads the list stored under "sp_fit_car_history" and invokes the callback at once, on
        // the caller's thread.
        val dataList = MmkvStore.getInstance(application).getDataList<String>("sp_fit_car_history")
        success.invoke(dataList)
    }

    /**
     * Posts the caller's JSON unchanged to the select_provider_by_pid endpoint. Failures are
     * forwarded the same way as in orderList but are not logged.
     */
    fun selectProvider(json: JSONObject, failed: (String) -> Unit, success: (SelectProvider?) -> Unit) {
        THHttpPlatFormRequest.builder(
            null,
            AppConfig.getShopGateWayHost() + application.getString(R.string.select_provider_by_pid)
        )
            .response(object : THHttpPlatFormResponse<SelectProvider>() {
                override fun failed(code: Int, message: String?, subMessage: String?) {
                    failed.invoke(message ?: "")
                }

                override fun success(data: SelectProvider?) {
                    success.invoke(data)
                }
            })
            .build()
            .postBody(json)
    }
}
