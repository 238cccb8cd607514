/*
 * Loads a shop-guide result by detail id through the repository and passes it straight to the
 * caller. `data` starts empty, and `getResult` never fills it.
 */
package com.dortemex.android.business.shop.shopguide.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import com.dortemex.android.business.shop.shopguide.model.ShopGuideResultBean
import com.dortemex.android.business.shop.shopguide.repository.ShopGuideRepository
import com.dortemex.android.lib.mvvm.BaseViewModel

class ShopGuideResultViewModel(application: Application) : BaseViewModel<ShopGuideRepository>(application) {
    var data:ObservableField<ShopGuideResultBean>
    init {
        repository = ShopGuideRepository(application)
        data = ObservableField()
    }

    /**
     * The caller's `success` callback gets the bean; storing it in `data` is left to the caller.
     */
    fun getResult(detailId: String, failed: (msg: String) -> Unit, success: (shopGuideResult: ShopGuideResultBean) -> Unit) {
        repository.getResult(detailId, failed, success)
    }

}
