/*
 * View model for a shelf info screen that completes a task after the user confirms it.
 * queryShopShelfInfo hands the loaded ShelfBean straight to the caller and keeps nothing. The
 * submit path works like this: approvalCode must be set, submitClick shows a confirmation, and the
 * confirm listener submits with loading shown, sets show to false on success and shows a toast on
 * either outcome.
 */
package cn.dortemex.merchant.shopguide.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.fragment.app.DialogFragment
import cn.dortemex.merchant.shopguide.ShopGuideApi
import cn.dortemex.merchant.shopguide.bean.ShelfBean
import cn.dortemex.merchant.shopguide.constant.PersistenceType
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.mvvm.bean.MsgDialogBean
import com.dortemex.android.lib.mvvm.dialog.listener.OnDialogClickListener
import com.dortemex.android.lib.util.ObjectUtil

class ShelfInfoViewModel(application: Application) : BaseViewModel<ShopGuideApi>(application) {

    init {
        model = ShopGuideApi(application)
    }

    /**
     * Set to false only after a successful submission.
     */
    var show = ObservableField<Boolean>(true)

    /**
     * Checked by submitClick; the submit listener reads it again with !!.
     */
    var approvalCode: String? = null

    fun queryShopShelfInfo(failed: (String) -> Unit, success: (ShelfBean) -> Unit) {
        model.queryShopshelfInfo(failed, success)
    }

    fun submit(code: String, failed: (String) -> Unit, success: () -> Unit) {
        // The body is an empty JSONObject; the approval code and COMPLETE type are all that is
        // sent.
        model.submitData(JSONObject(), code, PersistenceType.COMPLETE.getType(), failed, success)
    }

    fun submitClick() {
        if (ObjectUtil.checkNotNull(approvalCode)) {
            showMsgDialog(MsgDialogBean("", "您确定该任务已完成？", "取消", "确定", ShelfInfoDismissListener, ShelfInfoSubmitListener(this)))
        } else {
            showToast("请从新打开界面")
        }
    }

    private class ShelfInfoSubmitListener(private val viewModel: ShelfInfoViewModel) : OnDialogClickListener {
        override fun onClick(dialogFragment: DialogFragment) {
            // The dialog closes before loading appears, so the two overlays never show together.
            dialogFragment.dismiss()
            viewModel.showLoading()
            viewModel.submit(viewModel.approvalCode!!, {
                viewModel.dismissLoading()
                viewModel.showToast(it)
            }, {
                viewModel.dismissLoading()
                viewModel.showToast("提交完成")
                viewModel.show.set(false)
            })
        }
    }

    private object ShelfInfoDismissListener : OnDialogClickListener {
        override fun onClick(dialogFragment: DialogFragment) {
            dialogFragment.dismiss()
        }
    }
}
