/*
 * Backs a shelf-information screen: it loads the shop's shelf data and lets the user confirm the
 * task as complete. Shelf data goes straight to the caller and is not kept here. `submitClick`
 * needs `approvalCode` to be set, asks for confirmation and submits with the COMPLETE persistence
 * type. A successful submit turns `show` to false.
 */
package com.dortemex.android.business.shop.shopguide.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.shop.shopguide.constant.PersistenceType
import com.dortemex.android.business.shop.shopguide.model.ShelfBean
import com.dortemex.android.business.shop.shopguide.repository.ShopGuideRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ObjectUtil
import dialog.DialogConfig

class ShelfInfoViewModel(application: Application) : BaseViewModel<ShopGuideRepository>(application) {

    /**
     * Starts true and is set to false only after a successful submit.
     */
    var show: ObservableField<Boolean> = ObservableField(true)
    /**
     * Must be set by the caller before `submitClick`; while it is null, the user only gets a
     * toast.
     */
    var approvalCode: String? = null
    init {
        repository = ShopGuideRepository(application)
    }

    /**
     * The repository callbacks are passed through unchanged, so the caller alone handles the
     * ShelfBean.
     */
    fun queryShopShelfInfo(failed: (msg: String) -> Unit, success: (result: ShelfBean) -> Unit) {
        repository.queryShopshelfInfo(
            failed, success
        )
    }

    fun submit(code: String, failed: (msg: String) -> Unit, success: () -> Unit) {
        // The request body is always a new empty JSONObject.
        repository.submitData(JSONObject(), code, PersistenceType.COMPLETE.type, failed, success)
    }

    fun submitClick() {
        if (ObjectUtil.checkNotNull(approvalCode)) {
            showMsgDialog(
                DialogConfig(
                    "",
                    "您确定该任务已完成？",
                    "取消",
                    "确定",
                    {
                        it.dismiss()
                    },
                    {
                        // Here the dialog closes before the loading indicator is shown.
                        it.dismiss()
                        showLoading()
                        // Failure clears loading and toasts the repository message; success clears
                        // loading, toasts and hides the view.
                        submit(approvalCode!!, { dismissLoading(); showToast(it) }) {
                            dismissLoading()
                            showToast("提交完成")
                            show.set(false)
                        }
                    }
                )
            )
        } else {
            showToast("请从新打开界面")
        }
    }


}
