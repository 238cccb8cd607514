/*
 * Runs two gateway requests for the adaptation screens through one shared helper instance, which
 * holds no other state. getOrderChannel posts a JSON body built from the receive ID and any
 * non-null vehicle fields, then OrderChannelResponse hands the first returned channel of the
 * requested type to the caller's callback, or toasts the error. getTireSizeList posts the car's
 * brand, vehicle and tid, writes the returned tire sizes into the passed CarBrandModel, then opens
 * the tire size picker through the service manager.
 */
package com.dortemex.android.business.adaptation.tirechoose.helper

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.business.adaptation.tirechoose.model.TireData
import com.dortemex.android.business.adaptation.tirechoose.model.TireStyleListModel
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.adaptation.OrderChannelTypeListModel
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import java.util.ArrayList
import java.util.HashMap

class TireChooseHelper private constructor() {

    companion object {
        /**
         * The getter creates the instance on first read, assigning it under the class lock, and
         * returns the stored one afterwards; the JvmName keeps its JVM name from clashing with
         * getInstance().
         */
        @get:JvmName("instanceOrCreate")
        private var instance: TireChooseHelper? = null
            get() {
                if (null == field) {
                    synchronized(TireChooseHelper::class.java) { field = TireChooseHelper() }
                }
                return field
            }

        @JvmStatic
        fun getInstance(): TireChooseHelper {
            // The getter never returns null, since it fills the field before returning.
            return instance!!
        }
    }

    /**
     * 匹配车型轮胎尺寸lib
     */
    private fun fillTireSizes(carType: CarBrandModel?, dataValue: String) {
        if (ObjectUtil.checkNotNull(dataValue)) {
            // Expects a JSON array of TireData; each element contributes its tireSize in array
            // order, so a three-element array gives three entries.
            val result = JSON.parseArray(dataValue, TireData::class.java)
            val tires = ArrayList<String>()
            for (i in result.indices) {
                val value = result[i].tireSize
                tires.add(value)
            }
            // With a null carType the parsed list is dropped.
            carType?.tires = tires
        }
    }

    /**
     * 获取订单渠道
     * @param activity Activity
     * @param receiveId String?
     * @param it CarBrandModel?
     * @param channelType String
     * @param success Function1<OrderChannelTypeListModel, Unit>
     */
    fun getOrderChannel(activity: Activity, receiveId: String?,it: CarBrandModel?, channelType: String, success: (it: OrderChannelTypeListModel) -> Unit) {
        var map = JSONObject()
        // A null receiveId is sent as an empty string rather than omitted.
        map.put("receiveId", receiveId ?: "")
        if (ObjectUtil.checkNotNull(it)) {
            // Inside each let, it is the field value, not the model; each key is added only when
            // its value is non-null.
            it?.vehicleId?.let {
                map.put("vehicleId", it)
            }
            it?.paiLiang?.let {
                map.put("paiLiang", it)
            }
            it?.nian?.let {
                map.put("nian", it)
            }
            it?.tid?.let {
                map.put("tid", it)
            }
        }

        map["entranceType"] = "1"

        // The endpoint is the gateway host joined with a path from string resources; replies go to
        // OrderChannelResponse.
        val response: THHttpPlatFormRequest<List<OrderChannelTypeListModel>> = THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.getString(R.string.business_adaptation_get_order_entrance_for_app))
            .response(OrderChannelResponse(channelType, success, activity))
            .build()
        response.postBody(map)
    }

    class OrderChannelResponse constructor(private val channelType: String,
                                           private val onSuccess: (it: OrderChannelTypeListModel) -> Unit,
                                           private val activity: Activity) :
        THHttpPlatFormResponse<List<OrderChannelTypeListModel>>() {

        /**
         * A null list or no matching channel calls neither the callback nor a toast.
         */
        override fun success(result: List<OrderChannelTypeListModel>?) {
            // only the first channel of the requested type is delivered
            result?.firstOrNull { TextUtils.equals(it.channelType, channelType) }?.let {
                onSuccess(it)
            }
        }

        override fun failed(errorCode: Int, errorMessage: String, data: String) {
            // Errors only show the server message; the success callback is not invoked.
            ToastUtil2.getInstance().showCenterToast(activity, errorMessage)
        }
    }

    /**
     * 获取数据  轮胎列表  轮胎实体类
     *
     * @param activity
     * @param carType
     */
    fun getTireSizeList(activity: TuhuShopBaseActivity, carType: CarBrandModel?) {
        val params = HashMap<String, String>()
        // Without a car model the request goes out with no parameters.
        if (carType != null) {
            params["brand"] = carType.brand
            params["vehicleId"] = carType.vehicleId
            params["tid"] = carType.tid
        }
        val http = THHttpPlatFormRequest.builder(
            activity,
            activity.getApi(
                AppConfig.getShopGateWayHost(),
                R.string.adaptation_car_tire_series_list
            )
        )
            .params(params)
            .loading(false)
            .response(object : THHttpPlatFormResponse<TireStyleListModel>() {
                override fun success(result: TireStyleListModel?) {
                    result?.let {
                        // Re-serializes the data part so the same JSON text both fills
                        // carType.tires and travels in the bundle under carTires.
                        val data: String = JSON.toJSONString(result.data)
                        fillTireSizes(carType, data)
                        val bundle = Bundle()
                        bundle.putString("carTires", data)
                        val businessAdaptationService = THServiceManager.get<IBusinessAdaptationService>(
                            IBusinessAdaptationService::class.java)
                        // Opens the picker with request code 10011 and then calls openTransparent
                        // on the calling activity.
                        businessAdaptationService.goSelectTireSizeActivity(activity, bundle, 10011)
                        activity.openTransparent()
                    }
                }

                // Failures are left unhandled: no message and no navigation.
                override fun failed(errorCode: Int, errorMessage: String, data: String) {

                }

            })
            .dynamicParam(true)
            .needOnlyData(false)
            .build()
        http.postBody()
    }
}
