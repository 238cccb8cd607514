/*
 * Holds the paged list state of the battery management screen. refreshData fetches a page with the
 * current display dimension and stores the whole response in data. Page 1 replaces listData, and
 * later pages are appended to it. isLastPage reads the stored page numbers, and display() and
 * searchInitDisplay choose the dimension for the next fetch.
 */
package com.dortemex.android.business.purchase.battery.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.databinding.ObservableField

import com.dortemex.android.business.purchase.battery.model.BatteryManagerBean
import com.dortemex.android.business.purchase.battery.repository.BatteryRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ObjectUtil

class BatteryManagerViewModel(application: Application) :
    BaseViewModel<BatteryRepository>(application) {
    private val userDisplay = "USER"
    private val shopDisplay = "SHOP"
    var data = ObservableField<BatteryManagerBean>()
    var listData = ObservableField<ArrayList<BatteryManagerBean.Rows>>()
    /**
     * Sent as the first argument of every getList call; starts as USER.
     */
    var display = userDisplay

    init {
        repository = BatteryRepository(application)
    }

    /**
     * 获取修改后的为用户维度下的筛选
     * 否则为店铺维度下的筛选
     */
    fun display(): Boolean {
        // Flips between USER and SHOP, and any other value resets to USER. The result is true when
        // the new value is USER.
        display =
            if (display == userDisplay) shopDisplay else if (display == shopDisplay) userDisplay else userDisplay
        return TextUtils.equals(display, userDisplay)
    }

    fun isLastPage(): Boolean {
        return try {
            // A missing bean, page or page number makes !! throw, which is caught and reported as
            // not the last page.
            data.get()?.page?.curPage!! >= data.get()?.page?.maxPage!!
        } catch (e: java.lang.Exception) {
            false
        }
    }

    fun refreshData(
        poIdName: String = "",
        pageNum: Int = 1,
        purchaseMode: Int? = -1,
        failed: (String) -> Unit,
        success: (BatteryManagerBean) -> Unit,
    ) {
        repository.getList(display, poIdName, pageNum, purchaseMode, failed) {
            // A response without page info is not stored, yet success still runs below.
            it.page?.apply {
                data.set(it)
                // Page 1 replaces the list and returns early, so success runs only once.
                if (ObjectUtil.checkNotNull(this@apply.curPage) && this@apply.curPage!! == 1) {
                    listData.set(it.rows)
                    success.invoke(it)
                    return@getList
                }
                if (ObjectUtil.checkNotNull(it.rows)) {
                    // Later pages are appended in place. If listData was never set, their rows are
                    // dropped.
                    listData.get()?.addAll(it.rows!!)
                }
            }
            success.invoke(it)
        }
    }

    /**
     * 重置搜索初始化
     */
    fun searchInitDisplay() {
        // Setting SHOP means the next display() call switches to USER.
        display = shopDisplay
    }
}
