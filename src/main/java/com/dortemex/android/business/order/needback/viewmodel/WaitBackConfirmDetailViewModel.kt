/*
 * Drives the detail screen for an order awaiting a retention decision. onCreate loads the order by
 * orderId through a WaitBackOrderViewModel that serves as the repository, stores the result in
 * waitBackOrderModel and hands its productInfos to the adapter. operateNoUse and operateUse each
 * record a click event, then send the loaded order's asnId to a different endpoint with a false or
 * true flag, and show a confirmation dialog on success. Every request shows loading first and
 * dismisses it in both callbacks, and failures appear as a toast.
 */
package com.dortemex.android.business.order.needback.viewmodel

import android.app.Application

import androidx.databinding.ObservableField

import business.order.waitback.WaitBackOrderViewModel

import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.needback.adapter.WaitOrderBackProductAdapter
import com.dortemex.android.business.order.needback.model.WaitBackOrderModel
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.sensor.bury.SensorBuryData

import dialog.DialogConfig

/**
 * <pre>
 *     @description  : 待确认留存详情
 * </pre>
 */
class WaitBackConfirmDetailViewModel(application: Application) : BaseViewModel<WaitBackOrderViewModel>(application) {

    /**
     * Assigned from outside this class; because it is read with ?., a null adapter when the
     * response arrives means the product list is simply not filled.
     */
    var waitBackOrderProductAdapter: WaitOrderBackProductAdapter? = null
    //业务单号
    var orderNo : String? = ""
    /**
     * Sent as the query key in onCreate, so it must be set before onCreate runs.
     */
    var orderId : String? = ""
    var orderNoAndAsnNo : String? = ""
    var waitBackOrderModel = ObservableField<WaitBackOrderModel>()

    override fun onCreate() {
        super.onCreate()
        // Created here rather than at construction, so operateNoUse and operateUse rely on
        // onCreate having run first.
        repository = WaitBackOrderViewModel(application)
        showLoading()
        repository.queryDetail(
                currentActivity,
                orderId,
                object : THHttpPlatFormResponse<WaitBackOrderModel>() {
                    override fun success(model: WaitBackOrderModel?) {
                        waitBackOrderModel.set(model)
                        // Reads back the value just set, so the adapter gets the new model's
                        // productInfos, or null when the response model is null.
                        waitBackOrderProductAdapter?.setNewData(waitBackOrderModel.get()?.productInfos)
                        dismissLoading()
                    }

                    override fun failed(code: Int, message: String?, data: String?) {
                        showToast(message)
                        dismissLoading()
                    }
                }
        )
    }

    // 不留用
    fun operateNoUse() {
        showLoading()
        // Tracked before the request is sent, so the click is counted even when the call later
        // fails.
        SensorBuryData.trackClickElement("waitLeave_detail_function_click", "/order/needReturnOrder/detail", "待确认留存 - 详情页 - 不留用", "")
                        // asnId comes from the loaded detail; until that response has arrived it
                        // is null.
                        repository.operate(currentActivity,
                                waitBackOrderModel.get()?.asnId,
                                getApi(AppConfig.getShopGateWayHost(), R.string.order_asn_no_remain),
                                false,
                                object : THHttpPlatFormResponse<String>() {
                                    override fun success(result: String?) {
                                        showDialogWithOperate(DialogConfig("商品不留用", true))
                                        dismissLoading()
                                    }

                                    override fun failed(code: Int, message: String?, data: String?) {
                                        showToast(message)
                                        dismissLoading()
                                    }
                                }
                        )
    }

    // 留用
    fun operateUse() {
        showLoading()
        SensorBuryData.trackClickElement("waitLeave_detail_function_click", "/order/needReturnOrder/detail", "待确认留存 - 详情页 - 留用", "")
                        // Same flow as operateNoUse, but it uses the remain-all endpoint and
                        // passes true instead of false.
                        repository.operate(currentActivity,
                                waitBackOrderModel.get()?.asnId,
                                getApi(AppConfig.getShopGateWayHost(), R.string.order_asn_remain_all),
                                true,
                                object : THHttpPlatFormResponse<String>() {
                                    override fun success(result: String?) {
                                        showDialogWithOperate(DialogConfig("商品已留用", true))
                                        dismissLoading()
                                    }

                                    override fun failed(code: Int, message: String?, data: String?) {
                                        showToast(message)
                                        dismissLoading()
                                    }
                                }
                )
    }
}
