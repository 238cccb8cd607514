/*
 * Holds a shop-guide result for data binding and passes result requests to ShopGuideApi, which
 * init creates before any call can use api.
 */
package cn.dortemex.merchant.shopguide.viewmodel

import android.app.Application

import androidx.databinding.ObservableField

import cn.dortemex.merchant.shopguide.ShopGuideApi
import cn.dortemex.merchant.shopguide.bean.ShopGuideResultBean

import com.dortemex.android.lib.mvvm.BaseViewModel

class ShopGuideResultViewModel(application: Application) : BaseViewModel<ShopGuideApi>(application) {
    init {
        api = ShopGuideApi(application)
    }
    var data: ObservableField<ShopGuideResultBean> = ObservableField()

    /**
     * Sets nothing on data itself, so a caller that wants bound views to update must store the
     * bean from success in data.
     */
    fun getResult(detailId: String, failed: (String) -> Unit, success: (ShopGuideResultBean) -> Unit) {
        api.getResult(detailId, failed, success)
    }
}
