/*
 * Holds the state of one battery record's detail screen. getInfo stores the fetched
 * BatteryInfoBean in data, and inStock and cancelBatteryRequire build their requests from that
 * stored bean, so they only send anything after getInfo has succeeded. Network work goes to
 * BatteryRepository through failed/success callbacks. convertPrice and reversalData are formatting
 * helpers for the view.
 */
package com.dortemex.android.business.purchase.battery.viewmodel

import android.app.Application

import androidx.databinding.ObservableField

import com.dortemex.android.business.purchase.battery.model.BatteryInfoBean
import com.dortemex.android.business.purchase.battery.repository.BatteryRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil

class BatteryDetailViewModel(application: Application) :
    BaseViewModel<BatteryRepository>(application) {
    /**
     * Passed as-is into the inStock request. It starts empty and is assigned from outside this
     * class.
     */
    var sweepCode: String? = ""
    val data = ObservableField<BatteryInfoBean>()

    companion object {
        const val SWEEP_CODE = "sweepCode"
    }

    init {
        repository = BatteryRepository(application)
    }

    fun getInfo(
        poId: String,
        purchaseId: String,
        failed: (String) -> Unit,
        success: (BatteryInfoBean) -> Unit,
    ) {
        repository.getInfo(poId, purchaseId, failed) {
            // Storing the bean before calling success lets the callback rely on data already
            // holding it.
            data.set(it)
            success.invoke(it)
        }
    }

    fun inStock(failed: (String) -> Unit, success: (Boolean) -> Unit) {
        // If no bean is stored yet, apply is skipped and neither callback runs.
        data.get()?.apply {
            repository.inStock(
                num,
                pid,
                poId,
                name,
                purchaseId,
                sweepCode,
                failed
            ) {
                // A null result goes to failed with a fixed message, so success never receives
                // null.
                if (ObjectUtil.checkNotNull(it))
                    success.invoke(it!!)
                else
                    failed.invoke("入库失败")
            }
        }
    }

    fun convertPrice(price: String?): String {
        // Null or any value that parses to zero shows "--". For example, "0.00" gives "--", while
        // "12.5" gives "￥" plus the formatted number.
        return if (ObjectUtil.checkNull(price) || price?.toDouble() == 0.0)
            "--"
        else "￥" + FormatUtils.formatPriceWithoutMark(price)
    }

    fun reversalData(list: List<BatteryInfoBean.ButtonList>?): List<BatteryInfoBean.ButtonList> {
        // Builds a new list in reverse order without changing the input, so [A, B, C] becomes [C,
        // B, A]. Null input gives an empty list.
        if (ObjectUtil.checkNull(list)) return mutableListOf()
        val result = mutableListOf<BatteryInfoBean.ButtonList>()
        (list!!.size - 1 downTo 0).forEach {
            result.add(list[it])
        }
        return result
    }

    fun cancelBatteryRequire(
        failed: (String) -> Unit,
        success: () -> Unit
    ) {
        data.get()?.apply {
            repository.cancelBatteryRequire(
                poId,
                purchaseId,
                name,
                num,
                failed,
                success
            )
        }
    }

    fun changeOrder(
        isStock: Boolean,
        poId: String,
        failed: (String) -> Unit,
        success: () -> Unit
    ) = repository.changeOrder(
        isStock, poId, failed, success
    )
}
