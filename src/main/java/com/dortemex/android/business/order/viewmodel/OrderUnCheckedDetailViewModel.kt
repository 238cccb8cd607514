/*
 * Backs a screen showing an unconfirmed order statement. It holds the fetched detail model and
 * three expand/collapse flags in observable fields, routes view clicks to flag toggles or to other
 * screens, and loads data through OrderRepository. orderNo must be set before
 * getUnCheckOrderDetail is called. getCombinedBatchDetail takes batchId and batchNo from the
 * loaded model, so it is meant to run after a successful detail load.
 */
package com.dortemex.android.business.order.viewmodel

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.databinding.ObservableField

import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.detail.TireOrderCommitCheckOpinionActivity
import com.dortemex.android.business.order.detail.TireOrderShopSalesSlipActivity
import com.dortemex.android.business.order.detail.model.CombinedBatchDetailModel
import com.dortemex.android.business.order.model.OrderUnCheckedDetailModel
import com.dortemex.android.business.order.orderservice.IBusinessOrderService
import com.dortemex.android.business.order.repository.OrderRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.sensor.bury.SensorBuryData

class OrderUnCheckedDetailViewModel(application: Application) :
    BaseViewModel<OrderRepository>(application) {
    /**
     * Counts retries of the detail request. It keeps the loading indicator from being shown again
     * on each retry, and every final success or failure resets it to 0.
     */
    var detailApiCallNum = 0
    var orderId: String? = ""
    var orderNo: String? = ""
    val data = ObservableField<OrderUnCheckedDetailModel>()
    /**
     * Sent unchanged to the check-opinion screen in its extras.
     */
    var from = -1
    val flowDescriptionExpand = ObservableField(true)
    val reconciliationDetailExpand = ObservableField(true)
    val reportExpand = ObservableField(true)

    init {
        repository = OrderRepository(application)
    }

    fun click(view: View) {
        when (view.id) {
            R.id.rl_order_cost -> {
                // The !! relies on the field holding a value. It starts as true, and this toggle
                // only ever flips it.
                reconciliationDetailExpand.set(!reconciliationDetailExpand.get()!!)
            }
            R.id.rl_report -> {
                reportExpand.set(!reportExpand.get()!!)
            }
            R.id.ll_shopsalesslip -> {
                val url = data.get()?.tranPicUrlBig
                // Opens the sales-slip screen only when the big picture URL passes this check.
                if (ObjectUtil.checkNotNull(url)) {
                    startActivity(TireOrderShopSalesSlipActivity::class.java, Bundle().apply {
                        putString("shopsalesslip", url)
                    })
                }
            }
            R.id.btn_confirm -> {
                SensorBuryData.trackClickElement("confirm_click", "/statement", "对账单 - 确认", "")

                startActivity(
                    TireOrderCommitCheckOpinionActivity::class.java,
                    Bundle().apply {
                        putBoolean("status", true)
                        putString("orderNo", orderNo)
                        putInt("from", from)
                    }
                )

                // Closes this screen after opening the opinion screen, so pressing back does not
                // return here.
                finish()
            }
            R.id.cl_qpl_cost -> {
                val bundle = Bundle();
                bundle.putString("orderNo", orderNo)
                // If the service lookup returns null, nothing happens.
                if (THServiceManager.get(IBusinessOrderService::class.java) != null)
                    THServiceManager.get(IBusinessOrderService::class.java).goQplCostDetailListActivity(
                        bundle
                    )
            }
        }
    }

    fun flowDescriptionClick() {
        flowDescriptionExpand.set(!flowDescriptionExpand.get()!!)
    }

    fun getUnCheckOrderDetail(
        failed: (s: String?) -> Unit,
        success: (m: OrderUnCheckedDetailModel?) -> Unit
    ) {
        // The loading indicator is shown only on the first attempt, while the counter is still 0.
        if (detailApiCallNum == 0) {
            showLoading()
        }
        repository.getUnCheckOrderDetail(orderNo ?: "", { code, s ->
            // Code 10025: retry up to 6 times, 5 seconds apart
            if (10025 == code) {
                // With the counter going from 0 to 6, one request and six retries are made, about
                // 30 seconds of waiting, before failing.
                if (detailApiCallNum < 6) {
                    ++detailApiCallNum
                    // The retry reuses the same failed and success callbacks.
                    Handler().postDelayed({ getUnCheckOrderDetail(failed, success) }, 5000L)
                } else {
                    detailApiCallNum = 0
                    dismissLoading()
                    failed.invoke(s)
                }
            } else {
                // Any other error code fails at once, with no retry.
                detailApiCallNum = 0
                dismissLoading()
                failed.invoke(s)
            }
        }, { om ->
            detailApiCallNum = 0
            // The model is stored before success runs, so the callback can already read it from
            // data.
            data.set(om)
            success.invoke(om)
            dismissLoading()
        })
    }

    fun getCombinedBatchDetail(success: (m: CombinedBatchDetailModel) -> Unit) {
        showLoading()
        // If no detail has been loaded, null batch values are passed.
        repository.getCombinedBatchDetail(data.get()?.batchId, data.get()?.batchNo, { code, s ->
            showToast(s)
            dismissLoading()
        }) {
            success.invoke(it)
            dismissLoading()
        }
    }
}
