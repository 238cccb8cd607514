/*
 * Backs a job-certification screen: it loads the shop employee's certification and lets the user
 * confirm the task as complete. `queryShopEmployeeCertification` stores the loaded bean in `data`
 * and then calls the caller's callback. `submitClick` asks for confirmation and then submits using
 * `approvalCode`, which the caller must set beforehand. A successful submit sets `show` to false.
 */
package com.dortemex.android.business.shop.shopguide.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.shop.shopguide.constant.PersistenceType
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean
import com.dortemex.android.business.shop.shopguide.repository.ShopGuideRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ObjectUtil
import dialog.DialogConfig

class JobCertificationViewModel(application: Application) : BaseViewModel<ShopGuideRepository>(application) {
    /**
     * Filled only by a successful query, before the caller's success callback runs, so that
     * callback already sees the new value.
     */
    val data = ObservableField<JobCertificationBean>()
    /**
     * Read by `submitClick`. While it is null, the confirm dialog never opens and the user gets a
     * toast asking them to reopen the screen.
     */
    var approvalCode: String? = null
    val show = ObservableField(true)

    init {
        repository = ShopGuideRepository(application)
    }

    fun queryShopEmployeeCertification(failed: (msg: String) -> Unit, success: (result: JobCertificationBean) -> Unit) {
        repository.queryShopEmployeeCertification(
            failed,
            { data.set(it);success(it) }
        )
    }

    fun submit(code: String, failed: (msg: String) -> Unit, success: () -> Unit) {
        // The payload is always an empty JSONObject; only the code and the COMPLETE persistence
        // type vary.
        repository.submitData(JSONObject(), code, PersistenceType.COMPLETE.type, failed, success)
    }


    /**
     * Confirm shows the loading indicator first and then closes the dialog. Cancel only closes the
     * dialog.
     */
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
                        showLoading()
                        it.dismiss()
                        // Both outcomes clear the loading indicator. Failure toasts the
                        // repository's message, while success toasts a fixed text and hides the
                        // view through `show`.
                        submit(approvalCode!!, { dismissLoading();showToast(it); }) {
                            dismissLoading()
                            showToast("提交完成")
                            show.set(false)
                        }
                    }
                )
            )
        } else {
            showToast("请重新打开界面")
        }
    }
}
