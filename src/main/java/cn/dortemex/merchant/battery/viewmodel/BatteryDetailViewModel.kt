/*
 * Wraps BatteryService calls for a battery detail screen. getInfo fetches one record and caches it
 * in data. cancelBatteryRequire and inStock read their arguments from that cached record, so they
 * do nothing until getInfo has succeeded. inStock also sends sweepCode, which the caller must set
 * before calling it. reversalData and convertPrice are display helpers.
 */
package cn.dortemex.merchant.battery.viewmodel

import android.app.Application

import androidx.databinding.ObservableField

import cn.dortemex.merchant.battery.BatteryService
import cn.dortemex.merchant.battery.bean.BatteryInfoBean

import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseViewModel

class BatteryDetailViewModel(application: Application) : BaseViewModel<BatteryService>(application) {
    init {
        repository = BatteryService(application)
    }

    companion object {
        const val sweepCodeKey = "sweepCode"
    }

    /**
     * 扫码回来的code
     */
    var sweepCode = ""

    /**
     * 保存当前的数据，入库时需要当前的数据信息
     */
    val data = ObservableField<BatteryInfoBean>()

    /**
     * The record is stored before success runs, so code inside the success callback can already
     * rely on the later actions.
     */
    fun getInfo(poId: String, failed: (String) -> Unit, success: (BatteryInfoBean) -> Unit) {
        repository.getInfo(poId, failed, {
            data.set(it)
            success.invoke(it)
        })
    }

    fun cancelBatteryRequire(failed: (String) -> Unit, success: () -> Unit) {
        data.get()?.run {
            repository.cancelBatteryRequire(poId, name, num, failed, success)
        }
    }

    fun inStock(failed: (String) -> Unit, success: (Boolean) -> Unit) {
        data.get()?.run {
            // The result counts as stocked only when the response's "data" field is a true
            // boolean. A missing or false field passes false to success. A null response reports
            // the failure text instead.
            repository.inStock(num, pid, poId, name, purchaseId, sweepCode, failed, {
                if (ObjectUtil.checkNotNull(it)) {
                    val stock = it!!.jsonObject.getBoolean("data")
                    success.invoke(ObjectUtil.checkNotNull(stock) && stock)
                } else {
                    failed.invoke("入库失败")
                }
            })
        }
    }

    /**
     * Builds a new list by walking the input from its last index down to 0, so [a, b, c] becomes
     * [c, b, a]. A list that ObjectUtil.checkNull flags gives an empty list.
     */
    fun reversalData(list: List<BatteryInfoBean.ButtonList>?): List<BatteryInfoBean.ButtonList> {
        if (ObjectUtil.checkNull(list)) {
            return arrayListOf()
        }
        val newList = arrayListOf<BatteryInfoBean.ButtonList>()
        list!!.run {
            for (i in size - 1 downTo 0) {
                newList.add(this[i])
            }
        }
        return newList
    }

    fun changeOrder(isGetOrder: Boolean, poId: String, failed: (String) -> Unit, success: () -> Unit) {
        repository.changeOrder(isGetOrder, poId, failed, success)
    }

    fun convertPrice(price: String?): String {
        return if (ObjectUtil.checkNull(price) || price?.toDouble() == 0.0) {
            "--"
        } else {
            "￥" + CommonUtils2.formatPriceWithoutMark(price)
        }
    }
}
