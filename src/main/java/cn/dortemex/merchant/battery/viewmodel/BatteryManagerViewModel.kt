/*
 * Loads a paged list of battery records through BatteryService. It keeps the latest response in
 * data and the accumulated rows in listData. The display value, USER or SHOP, is passed to every
 * getList call. Changing it through display() or searchInitDisplay() changes which list the next
 * refresh fetches. isLastPage compares the paging numbers of the last stored response.
 */
package cn.dortemex.merchant.battery.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.databinding.ObservableField

import cn.dortemex.merchant.battery.BatteryService
import cn.dortemex.merchant.battery.bean.BatteryManagerBean

import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseViewModel

class BatteryManagerViewModel(application: Application) : BaseViewModel<BatteryService>(application) {

    private val userType = "USER"
    private val shopType = "SHOP"

    var data = ObservableField<BatteryManagerBean?>()

    var listData = ObservableField<ArrayList<BatteryManagerBean.Rows?>?>()

    var display = userType

    init {
        repository = BatteryService(application)
    }

    fun refreshData(
        poIdName: String = "",
        pageNum: Int = 1,
        pageSize: Int? = -1,
        failed: (String) -> Unit,
        success: (BatteryManagerBean) -> Unit
    ) {
        // Page 1 replaces listData. Later pages append to the existing list in place without
        // setting the field again, so page 2's rows go after page 1's. A response without page
        // info leaves both fields unchanged but still calls success.
        repository.getList(display, poIdName, pageNum, pageSize, failed, {
            val page = it.page
            if (page != null) {
                data.set(it)
                if (ObjectUtil.checkNotNull(page.curPage) && page.curPage!! == 1) {
                    listData.set(it.rows)
                    success.invoke(it)
                    return@getList
                } else {
                    if (ObjectUtil.checkNotNull(it.rows)) {
                        listData.get()?.addAll(it.rows!!)
                    }
                }
            }
            success.invoke(it)
        })
    }


    /**
     * Flips USER and SHOP, and any other value resets to USER. Returns true when the new value is
     * USER.
     */
    fun display(): Boolean {
        display = when (display) {
            userType -> shopType
            shopType -> userType
            else -> userType
        }
        return TextUtils.equals(
            display,
            userType
        )
    }

    fun searchInitDisplay() {
        display = shopType
    }

    fun isLastPage(): Boolean {
        var isLastPage = false

        // A missing page, curPage or maxPage makes a !! throw, which is caught, so the result
        // stays false. For example, curPage 3 with maxPage 3 gives true.
        try {
            if (data.get()?.page?.curPage!! >= data.get()?.page?.maxPage!!) {
                isLastPage = true
            }
        } catch (e: Exception) {
        }
        return isLastPage
    }
}
